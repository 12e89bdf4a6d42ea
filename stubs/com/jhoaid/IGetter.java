/*
 * Stand-in for the OAID device-identifier library (com.jhoaid): the answer to an asynchronous read.
 */
package com.jhoaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}

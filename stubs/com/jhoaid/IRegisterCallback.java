/*
 * Stand-in for the OAID device-identifier library (com.jhoaid): the answer to register().
 */
package com.jhoaid;

public interface IRegisterCallback {
    void onComplete(String oaid, Exception error);
}

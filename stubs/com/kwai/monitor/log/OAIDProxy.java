/*
 * Stand-in for KuaiShou's ad-attribution SDK (TurboAgent): the game's source of the OAID.
 */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}

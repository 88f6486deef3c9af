/*
 * Callback that receives the current network type on each connectivity change.
 */
package com.ixnevel.corelib.core.net;

public interface NetChangeInterface {

    /**
     * netType: 0 Wi-Fi, 1 mobile, 2 none.
     */
    void onNetChangeListener(int netType);
}

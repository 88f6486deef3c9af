/*
 * Listener for configuration refreshes, with or without an int option.
 */
package com.galnerex.mrouter.callback;

public interface IRefreshCallback {

    void onRefresh(int option);

    void onRefresh();
}

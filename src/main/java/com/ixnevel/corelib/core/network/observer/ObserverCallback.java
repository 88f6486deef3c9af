/*
 * Receives one request's outcome: either the unwrapped payload, or a failure with a code, a
 * message and a network flag.
 */
package com.ixnevel.corelib.core.network.observer;

public interface ObserverCallback<T> {

    void onSuccess(T data);

    /**
     * code is the backend's code, or "-1" when the request did not reach it (isNetError).
     */
    void onFailure(String code, String msg, boolean isNetError);
}

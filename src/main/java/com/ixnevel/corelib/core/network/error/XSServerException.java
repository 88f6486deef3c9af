/*
 * Unchecked exception that carries a backend error code alongside its message.
 */
package com.ixnevel.corelib.core.network.error;

/**
 * A backend answer whose code is not 1000.
 */
public class XSServerException extends RuntimeException {

    public int code;

    public XSServerException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}

/*
 * Generic wrapper that every request here returns, with data typed per request.
 */
package com.ixnevel.corelib.entity;

/**
 * The backend's answer: code 1000 is success, data the payload.
 */
public class BaseEntity<T> {
    public int code;
    public String msg;
    public T data;
}

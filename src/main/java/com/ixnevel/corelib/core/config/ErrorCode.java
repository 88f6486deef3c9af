/*
 * Holds shared integer error codes as public constants.
 */
package com.ixnevel.corelib.core.config;

/**
 * 错误码管理
 */

public class ErrorCode {
  public static final int ERROR_NETWORK = 10099;
}

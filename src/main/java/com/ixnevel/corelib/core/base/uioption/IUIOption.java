package com.ixnevel.corelib.core.base.uioption;

/**
 * 所有UI交互回调继承该接口，或者其子类
 */

public interface IUIOption {
}

/*
 * Single-method callback interface that passes a g value to its implementer.
 */
package com.xs.impl;

import com.a.g;

public interface OnEndCallback {
    /**
     * As the only abstract method, it lets a lambda implement this interface.
     */
    void onEnd(g result);
}

/*
 * Callback reporting the index of the newly selected tab.
 */
package com.example.ui.impl;

/**
 * Description：table栏切换监听
 */
public interface OnTabChangedListener {
    void onTabChanged(int position);
}

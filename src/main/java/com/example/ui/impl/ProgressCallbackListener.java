/*
 * Callback pair marking when a progress indicator should start and stop.
 */
package com.example.ui.impl;

public interface ProgressCallbackListener {
    void startProgress();

    void endProgress();
}

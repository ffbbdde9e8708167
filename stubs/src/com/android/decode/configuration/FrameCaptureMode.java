package com.android.decode.configuration;

/**
 * Stand-in for the device SDK: when a frame is captured.
 */
public enum FrameCaptureMode {
    SINGLE, CONTINUOUS
}

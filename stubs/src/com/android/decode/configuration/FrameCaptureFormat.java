package com.android.decode.configuration;

/**
 * Stand-in for the device SDK: the image formats of a captured frame.
 */
public enum FrameCaptureFormat {
    JPEG, PNG, BMP
}

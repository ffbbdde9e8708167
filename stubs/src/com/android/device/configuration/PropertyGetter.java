package com.android.device.configuration;

/**
 * Stand-in for the device SDK's property source: the decode service hands one in, and each
 * property reads its value from it by its id.
 */
public interface PropertyGetter {
    boolean getBoolean(int id);

    int getInt(int id);

    String getText(int id);
}

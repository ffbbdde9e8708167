package com.android.hdms.base;

/**
 * Stand-in for the device SDK's manager base class (a device's SDK, not served here).
 */
public abstract class DeviceBaseManager {
    public abstract void release();
}

package com.android.device.configuration;

/**
 * Stand-in for the device SDK: one configuration property, known by its numeric id.
 */
public abstract class Property {
    protected final int id;

    protected Property(int id) {
        this.id = id;
    }

    abstract void load(PropertyGetter getter);
}

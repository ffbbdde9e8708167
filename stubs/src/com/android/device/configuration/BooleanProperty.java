package com.android.device.configuration;

/**
 * Stand-in for the device SDK: an on/off property.
 */
public class BooleanProperty extends Property {
    private boolean value;

    public BooleanProperty(int id) {
        super(id);
    }

    public boolean get() {
        return value;
    }

    @Override
    void load(PropertyGetter getter) {
        value = getter.getBoolean(id);
    }
}

package com.android.device.configuration;

/**
 * Stand-in for the device SDK: a text property.
 */
public class TextProperty extends Property {
    private String value;

    public TextProperty(int id) {
        super(id);
    }

    public String get() {
        return value;
    }

    @Override
    void load(PropertyGetter getter) {
        value = getter.getText(id);
    }
}

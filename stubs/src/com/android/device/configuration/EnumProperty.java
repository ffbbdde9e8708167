package com.android.device.configuration;

/**
 * Stand-in for the device SDK: a property holding one value of an enum, read as its ordinal.
 */
public class EnumProperty<T extends Enum<T>> extends Property {
    private final Class<T> type;
    private T value;

    public EnumProperty(int id, Class<T> type) {
        super(id);
        this.type = type;
    }

    public T get() {
        return value;
    }

    @Override
    void load(PropertyGetter getter) {
        value = type.getEnumConstants()[getter.getInt(id)];
    }
}

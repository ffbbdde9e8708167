package com.android.device.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device SDK: a group of properties, loaded together from one getter.
 */
public class PropertyGroup {
    protected final List<Property> _list = new ArrayList<>();

    protected void load(PropertyGetter getter) {
        for (Property property : _list)
            property.load(getter);
    }
}

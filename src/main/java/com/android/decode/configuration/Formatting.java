package com.android.decode.configuration;

import com.android.device.configuration.BooleanProperty;
import com.android.device.configuration.PropertyGetter;
import com.android.device.configuration.PropertyGroup;
import com.android.device.configuration.TextProperty;

public class Formatting extends PropertyGroup {
    /**
     * Decoded label prefix string
     *
     * @see TextProperty
     */
    public TextProperty labelPrefix;

    /**
     * Decoded label suffix string
     *
     * @see TextProperty
     */
    public TextProperty labelSuffix;


    /**
     * Enable or disable applying formatting rule if _result match.
     *
     * @see BooleanProperty
     */
    public BooleanProperty regexpEnable;

    /**
     * Regular expression string for _result.
     *
     * @see TextProperty
     */
    public TextProperty regexpEdit;


    /**
     * Construct
     *
     * @param getter the PropertyGetter
     */
    public Formatting(PropertyGetter getter) {

        // Each property is identified by the numeric id given here, and ids must match the ones
        // PropertyGetter reads.
        labelPrefix = new TextProperty(38);
        labelSuffix = new TextProperty(39);
        regexpEnable = new BooleanProperty(52);
        regexpEdit = new TextProperty(53);

        _list.add(labelPrefix);
        _list.add(labelSuffix);
        _list.add(regexpEnable);
        _list.add(regexpEdit);

        // Called only after all four properties are in _list.
        load(getter);

    }
}

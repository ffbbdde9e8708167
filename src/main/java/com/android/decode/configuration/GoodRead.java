package com.android.decode.configuration;

import com.android.device.configuration.BooleanProperty;
import com.android.device.configuration.PropertyGetter;
import com.android.device.configuration.PropertyGroup;

/**
 *  Good read configuration
 */

public class GoodRead extends PropertyGroup {

    /**
     * Enable or disable Good read Green Spot feedback.
     *
     * @see BooleanProperty
     */
    public BooleanProperty greenSpotEnable;

    /**
     * Enable  or disable Good read Vibrate feedback.
     * @see BooleanProperty
     */
    public BooleanProperty goodReadVibrateEnable;


    public GoodRead(PropertyGetter getter) {

        // The numeric ids 17 and 18 identify these feedback properties to the getter.
        greenSpotEnable = new BooleanProperty(17);


        goodReadVibrateEnable = new BooleanProperty(18);

        _list.add(greenSpotEnable);
        _list.add(goodReadVibrateEnable);

        // Runs after both properties are registered in _list.
        load(getter);

    }

}

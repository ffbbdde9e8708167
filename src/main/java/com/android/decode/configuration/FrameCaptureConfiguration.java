package com.android.decode.configuration;

import com.android.device.configuration.BooleanProperty;
import com.android.device.configuration.EnumProperty;
import com.android.device.configuration.PropertyGetter;
import com.android.device.configuration.PropertyGroup;
import com.android.device.configuration.TextProperty;

/**
 * FrameCaptureConfiguration
 */
public class FrameCaptureConfiguration extends PropertyGroup{

    /**
     * Enable or disable IQ Frame Capture.
     */
    public BooleanProperty enable;


    /**
     * Define the path and filename for image capture result.
     */
    public TextProperty filePath;


    /**
     * Set the image format of frame capture result.
     *
     * @see FrameCaptureFormat
     */
    public EnumProperty<FrameCaptureFormat> format;


    /**
     * capture mode
     *
     * @see FrameCaptureMode
     */
    public EnumProperty<FrameCaptureMode> mode;


    /**
     * Storage the IQ image result while barcode scan success.
     */
    public BooleanProperty storage;

    /**
     * Construct
     *
     * @param getter the PropertyGetter
     */
    public FrameCaptureConfiguration(PropertyGetter getter) {

        // The ids run consecutively from 327680 (0x50000) to 327684, one per property.
        enable = new BooleanProperty(327680);
        filePath = new TextProperty(327681);
        // The enum class is passed so the property is tied to the FrameCaptureFormat values.
        format = new EnumProperty<>(327682, FrameCaptureFormat.class);
        mode = new EnumProperty<>(327683, FrameCaptureMode.class);
        storage = new BooleanProperty(327684);

        _list.add(enable);
        _list.add(filePath);
        _list.add(format);
        _list.add(mode);
        _list.add(storage);

        // Called once, after all five properties are added to _list.
        load(getter);
    }

}

/*
 * Feeds one fixed PropertyGetter to Formatting, GoodRead and FrameCaptureConfiguration, and checks
 * that each property reads the value kept under its own id.
 */
package com.android.decode.configuration;

import com.android.device.configuration.PropertyGetter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfigurationGroupsTest {
    // As a decode service would answer: on for the ids listed, text "t" + id, enum ordinal 1 or 0.
    static final PropertyGetter SERVICE = new PropertyGetter() {
        public boolean getBoolean(int id) {
            return id == 18 || id == 52 || id == 327684;
        }

        public int getInt(int id) {
            return id == 327682 ? 1 : 0;
        }

        public String getText(int id) {
            return "t" + id;
        }
    };

    @Test
    public void eachPropertyTakesTheValueOfItsId() {
        Formatting f = new Formatting(SERVICE);
        // Text values show which id each property reads: labelPrefix reads 38.
        assertEquals("t38", f.labelPrefix.get());
        assertEquals("t39", f.labelSuffix.get());
        assertTrue(f.regexpEnable.get());
        assertEquals("t53", f.regexpEdit.get());

        GoodRead g = new GoodRead(SERVICE);
        // greenSpotEnable's id is not among 18, 52 and 327684, so it reads false.
        assertFalse(g.greenSpotEnable.get());
        assertTrue(g.goodReadVibrateEnable.get());

        FrameCaptureConfiguration c = new FrameCaptureConfiguration(SERVICE);
        assertFalse(c.enable.get());
        assertEquals("t327681", c.filePath.get());
        // Only 327682 gives int 1, which is ordinal 1 of JPEG, PNG, BMP, so format is PNG; mode
        // gets 0, which is SINGLE.
        assertEquals(FrameCaptureFormat.PNG, c.format.get());
        assertEquals(FrameCaptureMode.SINGLE, c.mode.get());
        assertTrue(c.storage.get());
    }
}

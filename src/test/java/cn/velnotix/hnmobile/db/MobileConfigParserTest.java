/*
 * Pins what MobileConfigParser.parseMobileConfiguration returns in a test run: an empty server URL
 * and serial number, and "0" for system type, cost price and device type.
 */
package cn.velnotix.hnmobile.db;

import static org.junit.Assert.*;

import cn.velnotix.hnmobile.parser.MobileConfig;
import cn.velnotix.hnmobile.parser.MobileConfigParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileConfigParserTest {

    @Test
    public void readsTheSettingsOfLitepalXml() {
        MobileConfig c = MobileConfigParser.parseMobileConfiguration();
        assertEquals("", c.getServerurl());
        assertEquals("0", c.getSystype());
        assertEquals("", c.getSerialno());
        assertEquals("0", c.getCostprice());
        assertEquals("0", c.getDevicetype());
    }
}

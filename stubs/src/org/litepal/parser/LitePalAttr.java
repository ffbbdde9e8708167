// Stand-in for LitePal, doing its work on Android's own SQLite: the settings read from assets/litepal.xml.
package org.litepal.parser;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.litepal.LitePalApplication;
import org.litepal.exceptions.ParseConfigurationFileException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LitePalAttr {

    private static LitePalAttr instance;

    private String dbName;
    private String storage;

    /** Reads litepal.xml once, on first use. */
    public static synchronized LitePalAttr getInstance() {
        if (instance == null) {
            LitePalAttr attr = new LitePalAttr();
            attr.parse(LitePalApplication.getContext());
            instance = attr;
        }
        return instance;
    }

    private void parse(Context context) {
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String value = parser.getAttributeValue(null, "value");
                if ("dbname".equals(parser.getName())) {
                    dbName = value;
                } else if ("storage".equals(parser.getName())) {
                    storage = value;
                }
            }
        } catch (XmlPullParserException e) {
            throw new ParseConfigurationFileException("can not parse the litepal.xml, check if it's in correct format");
        } catch (IOException e) {
            throw new ParseConfigurationFileException("litepal.xml can not be read from assets");
        }
    }

    /** Throws when the settings cannot name a database. */
    public void checkSelfValid() {
        if (dbName == null || dbName.trim().isEmpty()) {
            throw new ParseConfigurationFileException("dbname is empty or not defined in litepal.xml file");
        }
    }

    /** The database file name, always ending in ".db". */
    public String getDbName() {
        if (dbName == null) {
            return null;
        }
        String name = dbName.trim();
        return name.endsWith(".db") ? name : name + ".db";
    }

    /** "external" keeps the database under the app's external files folder; anything else, the usual place. */
    public String getStorage() {
        return storage;
    }
}

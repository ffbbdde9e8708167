/*
 * Reads device settings from the app's litepal.xml asset into a MobileConfig.
 * parseMobileConfiguration lazily creates one shared parser instance and calls usePullParse.
 * usePullParse opens the asset through getConfigInputStream and walks it with an XmlPullParser,
 * event by event. Each recognised start tag copies the attribute of the same name into the
 * matching setter. Parse and IO failures come back as ParseConfigurationFileException, so callers
 * see one exception type.
 */
package cn.velnotix.hnmobile.parser;

import android.content.res.AssetManager;
import android.os.Environment;

import cn.velnotix.hnmobile.exceptions.ParseConfigurationFileException;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MobileConfigParser {
    /**
     * Each constant is both an element name and the name of the attribute read from it, so an
     * element like <systype systype="x"/> yields a systype of "x".
     */
    static final String SERVER_URL = "serverurl";
    static final String COSTPRICE = "costprice";
    static final String SYS_TYPE = "systype";
    static final String SERIALNO = "serialno";
    static final String DEVICE_TYPE = "devicetype";

    /**
     * Created on the first call and reused afterwards; it carries no parse state, since every call
     * builds a new MobileConfig.
     */
    private static MobileConfigParser parser;

    public static MobileConfig parseMobileConfiguration() {
        if (parser == null) {
            parser = new MobileConfigParser();
        }
        return parser.usePullParse();
    }

    private MobileConfig usePullParse() {
        // Try-with-resources closes the asset stream whether parsing succeeds or throws.
        try (InputStream in = getConfigInputStream()) {
            MobileConfig mobileConfig = new MobileConfig();
            // 通过getConfigInputStream获得读取配置文件的输入流对象
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            String elementName = "";

            // 配置文件没有到结尾则继续解析
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and end-document events, so every equals below is false
                // and those events are skipped.
                elementName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Matching is case-sensitive, and a repeated element overwrites the
                        // earlier value; getAttributeValue with an empty namespace returns null
                        // when the attribute is absent, which leaves that field null.
                        if (SERVER_URL.equals(elementName)) {
                            mobileConfig.setServerurl(parser.getAttributeValue(
                                    "", SERVER_URL));
                        } else if (SYS_TYPE.equals(elementName)) {
                            mobileConfig.setSystype(parser.getAttributeValue(
                                    "", SYS_TYPE));
                        } else if (SERIALNO.equals(elementName)) {
                            mobileConfig.setSerialno(parser.getAttributeValue("",
                                    SERIALNO));
                        } else if (COSTPRICE.equals(elementName)) {
                            mobileConfig.setCostprice(parser.getAttributeValue("",
                                    COSTPRICE));
                        } else if (DEVICE_TYPE.equals(elementName)) {
                            mobileConfig.setDevicetype(parser.getAttributeValue("",
                                    DEVICE_TYPE));
                        }

                    default:
                        break;
                }
                eventType = parser.next();
            }
            return mobileConfig;
        } catch (XmlPullParserException e) {
            // The ParseConfigurationFileException that getConfigInputStream throws for a missing
            // asset is not caught here and reaches the caller unchanged.
            throw new ParseConfigurationFileException(
                    "can not parse the litepal.xml, check if it's in correct format");
        } catch (IOException e) {
            throw new ParseConfigurationFileException(
                    "IO exception happened");
        }
    }

    /**
     * 获得litepal.xml用来读取的输入流对象
     *
     * @throws IOException
     */
    private InputStream getConfigInputStream() throws IOException {
        AssetManager am = LitePalApplication.getContext().getAssets();
        // Only the root of the assets folder is searched, and the name is matched ignoring case,
        // so LITEPAL.XML also qualifies.
        String[] files = am.list("");
        if (files != null && files.length > 0) {
            for (String file : files) {
                // 获得litepal.xml文件
                if ("litepal.xml".equalsIgnoreCase(file)) {
                    // 返回litepal.xml的输入流对象
                    return am.open(file, AssetManager.ACCESS_BUFFER);
                }
            }
        }
        throw new ParseConfigurationFileException("配置文件不存在，请确认.");
    }

    /**
     * Serializes the config with XStream's default mapping into Config.xml at the external storage
     * root, overwriting any earlier file; any exception is printed and reported as false.
     */
    private boolean SaveConfig(MobileConfig mobileConfig) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(),
                    "Config.xml");
            FileOutputStream fos = new FileOutputStream(file);
            XStream xstream = new XStream();
            String configxml = xstream.toXML(mobileConfig);
            fos.write(configxml.getBytes());
            fos.close();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }


}

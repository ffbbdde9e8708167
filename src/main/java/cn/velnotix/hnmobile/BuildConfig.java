package cn.velnotix.hnmobile;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.velnotix.hnmobile";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 8336;
    public static final String VERSION_NAME = "8.336";
}

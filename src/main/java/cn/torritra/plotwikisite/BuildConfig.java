package cn.torritra.plotwikisite;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "cn.torritra.plotwikisite";
    public static final String FLAVOR = "qihu360";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final boolean LOG = false;
    public static final int DEPLOY_STATE = 2;
}

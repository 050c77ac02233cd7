package nl.daldevio.android.cameras;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "nl.daldevio.android.cameras";
  public static final String BUILD_TYPE = "release";
  public static final String FIRMWARE_UPDATE_LOCATION = "production";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "2.8.1";
  public static final String[] APP_LANGUAGES = new String[]{"en", "nl", "de", "fr", "es"};
  public static final boolean ENABLE_NABTO_COPY = false;
}

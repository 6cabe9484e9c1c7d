package com.valvirix.sactin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valvirix.sactin.nictmlpm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nictmlpm";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "1.25";
  public static final String BASE_URL = "https://portal.example";
  public static final String DB_NAME = "nictmlpm54fgg45de";
  public static final boolean HAS_BULK_VOICE = false;
  public static final boolean HAS_DOWNLOAD_OPTION = true;
  public static final String HLS_BASE_URL = "http://media.example:5080/";
  public static final String PG_API_KEY = "";
  public static final String RTMP_URL = "rtmp://media.example/LiveApp/";
  public static final String WEBRTC_BASE_URL = "wss://media.example:5443/WebRTCAppEE/websocket";
  public static final String WEBRTC_LIVE_APP_BASE_URL = "ws://media.example:5080/LiveApp/websocket";
}

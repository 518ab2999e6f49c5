package com.myapplication;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.message.tones.best.music.notification.ringtones1";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "comMessageTonesBestMusicNotificationRingtones1";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}

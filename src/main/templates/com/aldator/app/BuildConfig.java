package com.aldator.app;

/** The build's version, written by the build from pom.xml (app.versionName, app.versionCode). */
public final class BuildConfig {
    public static final String APPLICATION_ID = "${android.package}";
    public static final String VERSION_NAME = "${app.versionName}";
    public static final int VERSION_CODE = ${app.versionCode};

    private BuildConfig() {
    }
}

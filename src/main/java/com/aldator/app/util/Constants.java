package com.aldator.app.util;

public final class Constants {
    /** The extractor's id of the one service the app browses. */
    public static final int YOUTUBE_SERVICE_ID = 0;

    private Constants() {
    }
}

package com.aldator.app.util;

import android.content.Context;

import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.services.youtube.YoutubeService;

public final class ServiceHelper {
    /** The service used when none is chosen: the only one the app browses. */
    public static final YoutubeService DEFAULT_FALLBACK_SERVICE = ServiceList.YouTube;

    private ServiceHelper() {
    }

    /** The one service the app browses. */
    public static int getSelectedServiceId(final Context context) {
        return DEFAULT_FALLBACK_SERVICE.getServiceId();
    }
}

/*
 * Request body for a watch-history call, pairing a fresh Context with a feedback token stored on
 * the device.
 */
package com.aldator.app.models.request.history;

import androidx.preference.PreferenceManager;

import com.aldator.app.App;
import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

public class WatchHistoryRequest {
    @SerializedName("context")
    public Context context = new Context();
    /**
     * Read from the default shared preferences each time an instance is built, so
     * App.applicationContext must already be set; with no saved token the array holds one empty
     * string.
     */
    @SerializedName("feedbackTokens")
    public String[] feedbackTokens = { PreferenceManager
            .getDefaultSharedPreferences(App.applicationContext)
            .getString("WATCH_HISTORY_FEEDBACK_TOKEN", "")};
}

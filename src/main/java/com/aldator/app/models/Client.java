/*
 * Holds the client block that Gson writes into request bodies. Every field is filled when the
 * object is built. Language and country come from the language_code and country_code preferences
 * and fall back to the device locale, so a preference change reaches only clients built
 * afterwards. Visitor data and client version are fetched at that same moment.
 */
package com.aldator.app.models;

import androidx.preference.PreferenceManager;

import com.aldator.app.App;
import com.aldator.app.retrofit.ExtractorUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

import org.schabi.newpipe.extractor.services.youtube.YoutubeParsingHelper;

public class Client {
    @SerializedName("hl")
    public String hl =
            PreferenceManager.getDefaultSharedPreferences(App.applicationContext)
                    .getString("language_code", Locale.getDefault().getLanguage());

    @SerializedName("clientName")
    public String clientName = "WEB";

    @SerializedName("gl")
    public String gl =
            PreferenceManager.getDefaultSharedPreferences(App.applicationContext)
                    .getString("country_code", Locale.getDefault().getCountry());

    @SerializedName("userAgent")
    public String userAgent =
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36";

    @SerializedName("clientVersion")
    public String clientVersion = getClientVersion();

    @SerializedName("visitorData")
    public String visitorData = ExtractorUtils.getVisitorData();

    /**
     * Any exception from the parser falls back to a fixed version string.
     */
    private String getClientVersion() {
        try {
            return YoutubeParsingHelper.getClientVersion();
        } catch (final Exception e) {
            return "2.20231208.01.00";
        }
    }
}

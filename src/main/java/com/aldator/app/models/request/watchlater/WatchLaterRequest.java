/*
 * Request body that removes entries from the WL playlist, built like the add request but keyed by
 * setVideoId, with a remove action and fixed params.
 */
package com.aldator.app.models.request.watchlater;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WatchLaterRequest {
    @SerializedName("actions")
    public List<Action> actions = new ArrayList<>();
    @SerializedName("context")
    public Context context = new Context();
    @SerializedName("params")
    public String params = "CAFAAQ%3D%3D";
    @SerializedName("playlistId")
    public String playlistId = "WL";

    /**
     * Each Action needs setVideoId set; action already holds ACTION_REMOVE_VIDEO.
     */
    public static class Action {
        @SerializedName("setVideoId")
        public String setVideoId;
        @SerializedName("action")
        public String action = "ACTION_REMOVE_VIDEO";
    }
}

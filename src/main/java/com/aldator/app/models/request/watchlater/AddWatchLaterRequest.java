/*
 * Request body that adds videos to the playlist with id WL; each Action carries one addedVideoId
 * and the add action type.
 */
package com.aldator.app.models.request.watchlater;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddWatchLaterRequest {
    @SerializedName("actions")
    public List<Action> actions = new ArrayList<>();
    @SerializedName("context")
    public Context context = new Context();
    @SerializedName("playlistId")
    public String playlistId = "WL";

    /**
     * One entry per video; only addedVideoId needs setting, since action defaults to
     * ACTION_ADD_VIDEO.
     */
    public static class Action {
        @SerializedName("addedVideoId")
        public String addedVideoId;
        @SerializedName("action")
        public String action = "ACTION_ADD_VIDEO";
    }
}

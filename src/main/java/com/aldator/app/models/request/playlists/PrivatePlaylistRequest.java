/*
 * Request body for removing entries from a playlist: each Action names one entry by setVideoId and
 * already holds the remove action.
 */
package com.aldator.app.models.request.playlists;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrivatePlaylistRequest {
    @SerializedName("context")
    public Context context = new Context();
    @SerializedName("actions")
    public List<Action> actions = new ArrayList<>();
    @SerializedName("playlistId")
    public String playlistId;
    /**
     * Fixed params value sent unchanged with every request unless a caller overwrites it.
     */
    @SerializedName("params")
    public String params = "CAFAAQ%3D%3D";

    public static class Action {
        @SerializedName("setVideoId")
        public String setVideoId;
        @SerializedName("action")
        public String action = "ACTION_REMOVE_VIDEO";
    }
}

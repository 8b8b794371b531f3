/*
 * Request body that nests the playlist id inside a target object, so the JSON reads
 * target.playlistId.
 */
package com.aldator.app.models.request.playlists;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

public class PlaylistRequest {
    @SerializedName("context")
    public Context context = new Context();
    /**
     * Starts null; callers must create a Target and set its playlistId.
     */
    @SerializedName("target")
    public Target target;

    public static class Target {
        @SerializedName("playlistId")
        public String playlistId;
    }
}

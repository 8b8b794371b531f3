/*
 * Request body naming the playlist to delete; playlistId stays null until the caller sets it.
 */
package com.aldator.app.models.request.playlists;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

public class DeletePlaylistRequest {
    @SerializedName("context")
    public Context context = new Context();
    @SerializedName("playlistId")
    public String playlistId;
}

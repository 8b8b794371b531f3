/*
 * Request body for adding to a playlist: callers fill actions, whose entries reuse the playlist
 * response ActionsItem type, and set playlistId before sending.
 */
package com.aldator.app.models.request.playlists;

import com.aldator.app.models.Context;
import com.aldator.app.models.response.playlists.getplaylist.ActionsItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddToPlaylistRequest {
    @SerializedName("context")
    public Context context = new Context();
    @SerializedName("actions")
    public List<ActionsItem> actions = new ArrayList<>();
    @SerializedName("playlistId")
    public String playlistId;
}

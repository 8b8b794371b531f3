/*
 * Request body for creating a playlist named by title; videoIds starts empty, so if no ids are
 * added Gson sends an empty array.
 */
package com.aldator.app.models.request.playlists;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreateNewPlaylistRequest {
    @SerializedName("context")
    public Context context = new Context();
    @SerializedName("title")
    public String title;
    @SerializedName("videoIds")
    public List<String> videoIds = new ArrayList<>();
}

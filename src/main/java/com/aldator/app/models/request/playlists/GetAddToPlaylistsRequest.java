/*
 * Request body carrying a Context and a list of video ids, which starts empty and is filled by the
 * caller before serialization.
 */
package com.aldator.app.models.request.playlists;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetAddToPlaylistsRequest {
    @SerializedName("context")
    public Context context = new Context();
    @SerializedName("videoIds")
    public List<String> videoIds = new ArrayList<>();
}

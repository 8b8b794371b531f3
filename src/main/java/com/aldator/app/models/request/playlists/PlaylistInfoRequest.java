/*
 * Request body that names a playlist by browseId next to a fresh Context; the id must be set
 * before sending.
 */
package com.aldator.app.models.request.playlists;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

public class PlaylistInfoRequest {
    @SerializedName("context")
    public Context context = new Context();
    @SerializedName("browseId")
    public String browseId;
}

/*
 * Request body with a new client context; browseId stays null until the caller sets it.
 */
package com.aldator.app.models.request.channel;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

public class ChannelInfoRequest {
    @SerializedName("browseId")
    public String browseId;

    @SerializedName("context")
    public Context context = new Context();
}

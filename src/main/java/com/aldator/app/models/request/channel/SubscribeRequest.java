/*
 * Request body that sends a list of channel ids with a new client context; the list starts empty.
 */
package com.aldator.app.models.request.channel;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SubscribeRequest {
    @SerializedName("context")
    public Context context = new Context();

    @SerializedName("channelIds")
    public List<String> channelIds = new ArrayList<>();

    /**
     * Stores the given list itself, so later changes to that list show up in the request.
     */
    public void setChannelIds(final List<String> channelIds) {
        this.channelIds = channelIds;
    }
}

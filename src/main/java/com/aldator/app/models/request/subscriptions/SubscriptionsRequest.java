/*
 * Request body for the subscriptions feed; browseId is preset to FEsubscriptions, so no field
 * needs setting.
 */
package com.aldator.app.models.request.subscriptions;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

public class SubscriptionsRequest {

    @SerializedName("browseId")
    public String browseId = "FEsubscriptions";
    @SerializedName("context")
    public Context context = new Context();
}

/*
 * Request body for an explore call: Gson writes a fresh Context plus the browseId and params the
 * caller sets.
 */
package com.aldator.app.models.request.explore;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

public class ExploreRequest {

    @SerializedName("context")
    public Context context = new Context();
    @SerializedName("browseId")
    public String browseId;
    @SerializedName("params")
    public String params;
}

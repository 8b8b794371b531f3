/*
 * Request body with a preset input type and params, so callers usually only rely on the Context it
 * creates.
 */
package com.aldator.app.models.request.shorts;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

public class ReelItemWatchRequest {
    @SerializedName("context")
    public Context context = new Context();
    @SerializedName("inputType")
    public String inputType = "REEL_WATCH_INPUT_TYPE_SEEDLESS";
    @SerializedName("params")
    public String params = "CA8%3D";
}

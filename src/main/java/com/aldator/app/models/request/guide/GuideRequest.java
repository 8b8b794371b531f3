/*
 * Request body holding only a fresh Context, which Gson writes under the key context.
 */
package com.aldator.app.models.request.guide;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

public class GuideRequest {

    @SerializedName("context")
    public Context context = new Context();
}

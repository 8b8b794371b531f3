/*
 * Request body carrying only a newly built client context.
 */
package com.aldator.app.models.request.account;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

public class AccountRequest {
    @SerializedName("context")
    public Context context = new Context();
}

/*
 * Request body with a new client context and the fixed browse id "SPaccount_overview".
 */
package com.aldator.app.models.request.account;

import com.aldator.app.models.Context;
import com.google.gson.annotations.SerializedName;

public class AccountInfoRequest {
    @SerializedName("context")
    public Context context = new Context();

    @SerializedName("browseId")
    public String browseId = "SPaccount_overview";
}

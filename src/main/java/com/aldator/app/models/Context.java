/*
 * Each instance builds its own Client, reading preferences at that moment.
 */
package com.aldator.app.models;

import com.google.gson.annotations.SerializedName;

public class Context {
    @SerializedName("client")
    public Client client = new Client();
}

/*
 * Holds a datasync id and a loggedOut flag; a missing loggedOut key reads as false.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class MainAppWebResponseContext{

	@SerializedName("datasyncId")
	private String datasyncId;

	@SerializedName("loggedOut")
	private boolean loggedOut;

	public String getDatasyncId(){
		return datasyncId;
	}

	public boolean isLoggedOut(){
		return loggedOut;
	}
}

/*
 * Carries a browseId and params pair, the same two keys the explore request sends.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class BrowseEndpoint{

	@SerializedName("browseId")
	private String browseId;

	@SerializedName("params")
	private String params;

	public String getBrowseId(){
		return browseId;
	}

	public String getParams(){
		return params;
	}
}

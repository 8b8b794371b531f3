/*
 * Target of a guide entry: the browseId string plus canonicalBaseUrl; either one is null when its
 * key is missing.
 */
package com.aldator.app.models.response.subscriptions;

import com.google.gson.annotations.SerializedName;

public class BrowseEndpoint{

	@SerializedName("browseId")
	private String browseId;

	@SerializedName("canonicalBaseUrl")
	private String canonicalBaseUrl;

	public String getBrowseId(){
		return browseId;
	}

	public String getCanonicalBaseUrl(){
		return canonicalBaseUrl;
	}
}

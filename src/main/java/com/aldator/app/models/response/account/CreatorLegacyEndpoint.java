/*
 * Holds a single page string, reached from NavigationEndpoint through creatorLegacyEndpoint.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class CreatorLegacyEndpoint{

	@SerializedName("page")
	private String page;

	public String getPage(){
		return page;
	}
}

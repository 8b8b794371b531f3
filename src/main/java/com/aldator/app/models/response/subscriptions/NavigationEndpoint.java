/*
 * Gson model of a navigation endpoint that keeps only its browse endpoint, which is null when the
 * JSON has none.
 */
package com.aldator.app.models.response.subscriptions;

import com.google.gson.annotations.SerializedName;

public class NavigationEndpoint{

	@SerializedName("browseEndpoint")
	private BrowseEndpoint browseEndpoint;

	public BrowseEndpoint getBrowseEndpoint(){
		return browseEndpoint;
	}
}

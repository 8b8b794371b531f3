/*
 * One run of a Text: its words plus an optional link, so a run in a byline can carry a browseId
 * through navigationEndpoint and browseEndpoint.
 */
package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

public class RunsItem{

	@SerializedName("text")
	private String text;

	@SerializedName("navigationEndpoint")
	private NavigationEndpoint navigationEndpoint;

	public String getText(){
		return text;
	}

	public NavigationEndpoint getNavigationEndpoint(){
		return navigationEndpoint;
	}
}

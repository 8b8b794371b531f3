/*
 * Holds the trending tabs in the order of the JSON array; a missing key leaves tabs null.
 */
package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TwoColumnBrowseResultsRenderer{

	@SerializedName("tabs")
	private List<TabsItem> tabs;

	public List<TabsItem> getTabs(){
		return tabs;
	}
}

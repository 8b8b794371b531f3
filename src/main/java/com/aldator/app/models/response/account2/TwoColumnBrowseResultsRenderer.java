/*
 * Two-column layout of the account page; tabs is null, not empty, when the JSON omits it.
 */
package com.aldator.app.models.response.account2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TwoColumnBrowseResultsRenderer{

	@SerializedName("tabs")
	private List<TabsItem> tabs;

	public List<TabsItem> getTabs(){
		return tabs;
	}
}

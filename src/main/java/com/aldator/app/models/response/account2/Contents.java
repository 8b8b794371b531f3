/*
 * Root of the account tree: twoColumnBrowseResultsRenderer, then tabs, tab content, section list,
 * item sections and introduction text.
 */
package com.aldator.app.models.response.account2;

import com.google.gson.annotations.SerializedName;

public class Contents{

	@SerializedName("twoColumnBrowseResultsRenderer")
	private TwoColumnBrowseResultsRenderer twoColumnBrowseResultsRenderer;

	public TwoColumnBrowseResultsRenderer getTwoColumnBrowseResultsRenderer(){
		return twoColumnBrowseResultsRenderer;
	}
}

/*
 * One class serves two places in the tree, so the getter that doesn't match where the object sits
 * returns null; tab content leads on to sections, shelf content straight to video items.
 */
package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

/**
 * The content of a tab (sectionListRenderer) or of a shelf (expandedShelfContentsRenderer).
 */
public class Content{

	@SerializedName("sectionListRenderer")
	private SectionListRenderer sectionListRenderer;

	@SerializedName("expandedShelfContentsRenderer")
	private ExpandedShelfContentsRenderer expandedShelfContentsRenderer;

	public SectionListRenderer getSectionListRenderer(){
		return sectionListRenderer;
	}

	public ExpandedShelfContentsRenderer getExpandedShelfContentsRenderer(){
		return expandedShelfContentsRenderer;
	}
}

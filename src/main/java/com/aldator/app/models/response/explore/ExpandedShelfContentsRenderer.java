/*
 * Body of a shelf; items holds the video rows, each wrapping a VideoRenderer.
 */
package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpandedShelfContentsRenderer{

	@SerializedName("items")
	private List<ItemsItem> items;

	public List<ItemsItem> getItems(){
		return items;
	}
}

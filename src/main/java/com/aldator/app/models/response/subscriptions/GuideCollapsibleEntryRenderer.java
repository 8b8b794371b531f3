/*
 * Collapsible part of a guide list; expandableItems is a list of ItemsItem and is null when the
 * key is missing.
 */
package com.aldator.app.models.response.subscriptions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuideCollapsibleEntryRenderer{

	@SerializedName("expandableItems")
	private List<ItemsItem> expandableItems;

	public List<ItemsItem> getExpandableItems(){
		return expandableItems;
	}
}

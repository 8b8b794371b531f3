/*
 * Gson model of a guide section; its "items" list nests further guide entries, each read as an
 * ItemsItem, and is null when the JSON has no such key.
 */
package com.aldator.app.models.response.subscriptions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuideSubscriptionsSectionRenderer{

	@SerializedName("items")
	private List<ItemsItem> items;

	public List<ItemsItem> getItems(){
		return items;
	}
}

package com.aldator.app.models.response.subscriptions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The side menu (innertube guide); signed in, items[1] holds the subscribed channels.
 */
public class SubscriptionsResponse{

	@SerializedName("items")
	private List<ItemsItem> items;

	public List<ItemsItem> getItems(){
		return items;
	}
}

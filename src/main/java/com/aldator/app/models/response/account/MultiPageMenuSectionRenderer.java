/*
 * One menu section: an ordered list of ItemsItem entries plus trackingParams; the list is null if
 * items is missing.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiPageMenuSectionRenderer{

	@SerializedName("items")
	private List<ItemsItem> items;

	@SerializedName("trackingParams")
	private String trackingParams;

	public List<ItemsItem> getItems(){
		return items;
	}

	public String getTrackingParams(){
		return trackingParams;
	}
}

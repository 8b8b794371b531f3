/*
 * Wraps the thumbnails list of the account photo; the list is null if the JSON lacks it.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountPhoto{

	@SerializedName("thumbnails")
	private List<ThumbnailsItem> thumbnails;

	public List<ThumbnailsItem> getThumbnails(){
		return thumbnails;
	}
}

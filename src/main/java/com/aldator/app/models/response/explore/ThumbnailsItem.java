/*
 * One image variant of a Thumbnail, mapped from the url key.
 */
package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

public class ThumbnailsItem{

	@SerializedName("url")
	private String url;

	public String getUrl(){
		return url;
	}
}

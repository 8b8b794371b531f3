/*
 * Gson model of a thumbnail set: the JSON "thumbnails" array, with each entry read as a
 * ThumbnailsItem that carries a url.
 */
package com.aldator.app.models.response.subscriptions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Thumbnail{

	@SerializedName("thumbnails")
	private List<ThumbnailsItem> thumbnails;

	public List<ThumbnailsItem> getThumbnails(){
		return thumbnails;
	}
}

/*
 * Holds the channel avatar as a Thumbnail, whose thumbnails list carries the image URLs.
 */
package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

public class ChannelThumbnailWithLinkRenderer{

	@SerializedName("thumbnail")
	private Thumbnail thumbnail;

	public Thumbnail getThumbnail(){
		return thumbnail;
	}
}

/*
 * One entry of an expanded shelf; videoRenderer is null for entries of another kind.
 */
package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

public class ItemsItem{

	@SerializedName("videoRenderer")
	private VideoRenderer videoRenderer;

	public VideoRenderer getVideoRenderer(){
		return videoRenderer;
	}
}

package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

/**
 * Only the selected tab has content; the others leave it null.
 */
public class TabRenderer{

	@SerializedName("content")
	private Content content;

	public Content getContent(){
		return content;
	}
}

/*
 * A shelf inside an item section; its content holds the expanded shelf items.
 */
package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

public class ShelfRenderer{

	@SerializedName("content")
	private Content content;

	public Content getContent(){
		return content;
	}
}

/*
 * Item section whose contents reuse ContentsItem, one level below the section list holding it.
 */
package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemSectionRenderer{

	@SerializedName("contents")
	private List<ContentsItem> contents;

	public List<ContentsItem> getContents(){
		return contents;
	}
}

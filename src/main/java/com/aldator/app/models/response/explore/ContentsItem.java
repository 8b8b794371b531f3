package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of a section list (itemSectionRenderer) or of an item section (shelfRenderer).
 */
public class ContentsItem{

	@SerializedName("itemSectionRenderer")
	private ItemSectionRenderer itemSectionRenderer;

	@SerializedName("shelfRenderer")
	private ShelfRenderer shelfRenderer;

	public ItemSectionRenderer getItemSectionRenderer(){
		return itemSectionRenderer;
	}

	public ShelfRenderer getShelfRenderer(){
		return shelfRenderer;
	}
}

package com.aldator.app.models.response.account2;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of a section list (itemSectionRenderer) or of an item section (pageIntroductionRenderer).
 */
public class ContentsItem{

	@SerializedName("itemSectionRenderer")
	private ItemSectionRenderer itemSectionRenderer;

	@SerializedName("pageIntroductionRenderer")
	private PageIntroductionRenderer pageIntroductionRenderer;

	public ItemSectionRenderer getItemSectionRenderer(){
		return itemSectionRenderer;
	}

	public PageIntroductionRenderer getPageIntroductionRenderer(){
		return pageIntroductionRenderer;
	}
}

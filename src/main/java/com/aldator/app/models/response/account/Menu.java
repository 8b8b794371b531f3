/*
 * Wrapper between GetMultiPageMenuAction and MultiPageMenuRenderer, holding only that renderer.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class Menu{

	@SerializedName("multiPageMenuRenderer")
	private MultiPageMenuRenderer multiPageMenuRenderer;

	public MultiPageMenuRenderer getMultiPageMenuRenderer(){
		return multiPageMenuRenderer;
	}
}

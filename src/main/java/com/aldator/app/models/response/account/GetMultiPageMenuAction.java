/*
 * Wraps the Menu that in turn holds a MultiPageMenuRenderer.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class GetMultiPageMenuAction{

	@SerializedName("menu")
	private Menu menu;

	public Menu getMenu(){
		return menu;
	}
}

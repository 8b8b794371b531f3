/*
 * Wraps one tab of the two-column layout; tabRenderer stays null when the JSON lacks it.
 */
package com.aldator.app.models.response.account2;

import com.google.gson.annotations.SerializedName;

public class TabsItem{

	@SerializedName("tabRenderer")
	private TabRenderer tabRenderer;

	public TabRenderer getTabRenderer(){
		return tabRenderer;
	}
}

/*
 * One menu item inside a section, with slots for a compactLinkRenderer and a
 * toggleThemeCompactLinkRenderer; Gson fills only those present and leaves the rest null.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class ItemsItem{

	@SerializedName("compactLinkRenderer")
	private CompactLinkRenderer compactLinkRenderer;

	@SerializedName("toggleThemeCompactLinkRenderer")
	private ToggleThemeCompactLinkRenderer toggleThemeCompactLinkRenderer;

	public CompactLinkRenderer getCompactLinkRenderer(){
		return compactLinkRenderer;
	}

	public ToggleThemeCompactLinkRenderer getToggleThemeCompactLinkRenderer(){
		return toggleThemeCompactLinkRenderer;
	}
}

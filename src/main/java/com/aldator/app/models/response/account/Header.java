/*
 * Menu header with two renderer slots, activeAccountHeaderRenderer and simpleMenuHeaderRenderer;
 * which one is filled depends on the JSON, so callers null-check both getters.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class Header{

	@SerializedName("activeAccountHeaderRenderer")
	private ActiveAccountHeaderRenderer activeAccountHeaderRenderer;

	@SerializedName("simpleMenuHeaderRenderer")
	private SimpleMenuHeaderRenderer simpleMenuHeaderRenderer;

	public ActiveAccountHeaderRenderer getActiveAccountHeaderRenderer(){
		return activeAccountHeaderRenderer;
	}

	public SimpleMenuHeaderRenderer getSimpleMenuHeaderRenderer(){
		return simpleMenuHeaderRenderer;
	}
}

/*
 * Same shape as Icon: one iconType string, null when the key is absent.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class PrimaryIcon{

	@SerializedName("iconType")
	private String iconType;

	public String getIconType(){
		return iconType;
	}
}

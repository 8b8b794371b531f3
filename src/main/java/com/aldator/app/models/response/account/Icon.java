/*
 * Names an icon by its iconType string, shared by buttons and link rows.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class Icon{

	@SerializedName("iconType")
	private String iconType;

	public String getIconType(){
		return iconType;
	}
}

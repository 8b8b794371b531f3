/*
 * Holds one boolean read from hack, which is false when the key is missing.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class ApplicationSettingsEndpoint{

	@SerializedName("hack")
	private boolean hack;

	public boolean isHack(){
		return hack;
	}
}

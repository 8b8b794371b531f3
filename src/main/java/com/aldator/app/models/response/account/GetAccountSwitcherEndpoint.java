/*
 * Single boolean under hack; false whenever the JSON leaves that key out.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class GetAccountSwitcherEndpoint{

	@SerializedName("hack")
	private boolean hack;

	public boolean isHack(){
		return hack;
	}
}

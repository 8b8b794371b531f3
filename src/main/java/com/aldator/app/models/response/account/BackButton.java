/*
 * Wraps a ButtonRenderer under buttonRenderer; the getter returns null if the key is absent.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class BackButton{

	@SerializedName("buttonRenderer")
	private ButtonRenderer buttonRenderer;

	public ButtonRenderer getButtonRenderer(){
		return buttonRenderer;
	}
}

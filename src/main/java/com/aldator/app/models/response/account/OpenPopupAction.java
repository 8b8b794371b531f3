/*
 * Pairs a Popup, which wraps a MultiPageMenuRenderer, with a popupType string.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class OpenPopupAction{

	@SerializedName("popup")
	private Popup popup;

	@SerializedName("popupType")
	private String popupType;

	public Popup getPopup(){
		return popup;
	}

	public String getPopupType(){
		return popupType;
	}
}

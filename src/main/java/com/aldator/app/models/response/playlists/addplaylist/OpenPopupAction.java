/*
 * Action that opens a popup; popup is null when the key is absent.
 */
package com.aldator.app.models.response.playlists.addplaylist;

import com.google.gson.annotations.SerializedName;

public class OpenPopupAction{

	@SerializedName("popup")
	private Popup popup;

	public Popup getPopup(){
		return popup;
	}
}

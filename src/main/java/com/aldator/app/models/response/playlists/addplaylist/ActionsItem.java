/*
 * One action of an edit answer; openPopupAction leads to the notification's response text.
 */
package com.aldator.app.models.response.playlists.addplaylist;

import com.google.gson.annotations.SerializedName;

public class ActionsItem{

	@SerializedName("openPopupAction")
	private OpenPopupAction openPopupAction;

	public OpenPopupAction getOpenPopupAction(){
		return openPopupAction;
	}
}

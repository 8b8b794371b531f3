/*
 * Notification inside a popup; its responseText holds the message as a list of runs.
 */
package com.aldator.app.models.response.playlists.addplaylist;

import com.google.gson.annotations.SerializedName;

public class NotificationActionRenderer{

	@SerializedName("responseText")
	private ResponseText responseText;

	public ResponseText getResponseText(){
		return responseText;
	}
}

/*
 * Notification in the create answer's popup; responseText carries the message as runs of text.
 */
package com.aldator.app.models.response.playlists.createplaylist;

import com.google.gson.annotations.SerializedName;

public class NotificationActionRenderer{

	@SerializedName("responseText")
	private ResponseText responseText;

	public ResponseText getResponseText(){
		return responseText;
	}
}

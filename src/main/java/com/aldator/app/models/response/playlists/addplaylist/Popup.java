/*
 * Popup of an edit answer; only notificationActionRenderer is mapped, so any other popup kind
 * comes through with it null.
 */
package com.aldator.app.models.response.playlists.addplaylist;

import com.google.gson.annotations.SerializedName;

public class Popup{

	@SerializedName("notificationActionRenderer")
	private NotificationActionRenderer notificationActionRenderer;

	public NotificationActionRenderer getNotificationActionRenderer(){
		return notificationActionRenderer;
	}
}

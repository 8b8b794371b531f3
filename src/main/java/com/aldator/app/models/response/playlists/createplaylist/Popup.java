/*
 * Popup of the create answer; only notificationActionRenderer is mapped, so any other popup kind
 * leaves it null.
 */
package com.aldator.app.models.response.playlists.createplaylist;

import com.google.gson.annotations.SerializedName;

public class Popup{

	@SerializedName("notificationActionRenderer")
	private NotificationActionRenderer notificationActionRenderer;

	public NotificationActionRenderer getNotificationActionRenderer(){
		return notificationActionRenderer;
	}
}

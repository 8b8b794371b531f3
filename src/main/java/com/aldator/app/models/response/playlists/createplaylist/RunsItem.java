/*
 * One piece of the notification message, read from the text key.
 */
package com.aldator.app.models.response.playlists.createplaylist;

import com.google.gson.annotations.SerializedName;

public class RunsItem{

	@SerializedName("text")
	private String text;

	public String getText(){
		return text;
	}
}

/*
 * Playlist title sent whole as simpleText; a missing key leaves it null.
 */
package com.aldator.app.models.response.playlists.getplaylist;

import com.google.gson.annotations.SerializedName;

public class Title{

	@SerializedName("simpleText")
	private String simpleText;

	public String getSimpleText(){
		return simpleText;
	}
}

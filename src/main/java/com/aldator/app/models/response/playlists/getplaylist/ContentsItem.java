/*
 * One entry of the menu contents; addToPlaylistRenderer is null for entries of another kind.
 */
package com.aldator.app.models.response.playlists.getplaylist;

import com.google.gson.annotations.SerializedName;

public class ContentsItem{

	@SerializedName("addToPlaylistRenderer")
	private AddToPlaylistRenderer addToPlaylistRenderer;

	public AddToPlaylistRenderer getAddToPlaylistRenderer(){
		return addToPlaylistRenderer;
	}
}

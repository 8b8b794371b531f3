/*
 * Menu body listing playlists; each PlaylistsItem wraps one option with its add and remove
 * endpoints.
 */
package com.aldator.app.models.response.playlists.getplaylist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddToPlaylistRenderer{

	@SerializedName("playlists")
	private List<PlaylistsItem> playlists;

	public List<PlaylistsItem> getPlaylists(){
		return playlists;
	}
}

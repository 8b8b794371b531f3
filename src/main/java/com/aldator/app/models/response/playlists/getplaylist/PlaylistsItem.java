/*
 * One playlist in the add-to-playlist menu; its data lives in playlistAddToOptionRenderer, which
 * is null for an entry of another kind.
 */
package com.aldator.app.models.response.playlists.getplaylist;

import com.google.gson.annotations.SerializedName;

public class PlaylistsItem{

	@SerializedName("playlistAddToOptionRenderer")
	private PlaylistAddToOptionRenderer playlistAddToOptionRenderer;

	public PlaylistAddToOptionRenderer getPlaylistAddToOptionRenderer(){
		return playlistAddToOptionRenderer;
	}
}

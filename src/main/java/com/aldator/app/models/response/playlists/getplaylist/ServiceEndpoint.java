package com.aldator.app.models.response.playlists.getplaylist;

import com.google.gson.annotations.SerializedName;

/**
 * The add or the remove endpoint of a playlist option.
 */
public class ServiceEndpoint{

	@SerializedName("playlistEditEndpoint")
	private PlaylistEditEndpoint playlistEditEndpoint;

	public PlaylistEditEndpoint getPlaylistEditEndpoint(){
		return playlistEditEndpoint;
	}
}

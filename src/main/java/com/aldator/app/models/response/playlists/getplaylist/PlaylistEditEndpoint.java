package com.aldator.app.models.response.playlists.getplaylist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Its actions go back unchanged in AddToPlaylistRequest.
 */
public class PlaylistEditEndpoint{

	@SerializedName("actions")
	private List<ActionsItem> actions;

	public List<ActionsItem> getActions(){
		return actions;
	}
}

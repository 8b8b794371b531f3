package com.aldator.app.models.response.playlists.getplaylist;

import com.google.gson.annotations.SerializedName;

/**
 * Read from a playlistEditEndpoint of the get_add_to_playlist answer and sent back unchanged in
 * AddToPlaylistRequest, so it must keep every key the server put in: addedVideoId for
 * "ACTION_ADD_VIDEO", removedVideoId for "ACTION_REMOVE_VIDEO_BY_VIDEO_ID".
 */
public class ActionsItem{

	@SerializedName("action")
	private String action;

	@SerializedName("addedVideoId")
	private String addedVideoId;

	@SerializedName("removedVideoId")
	private String removedVideoId;

	public String getAction(){
		return action;
	}

	public String getAddedVideoId(){
		return addedVideoId;
	}

	public String getRemovedVideoId(){
		return removedVideoId;
	}
}

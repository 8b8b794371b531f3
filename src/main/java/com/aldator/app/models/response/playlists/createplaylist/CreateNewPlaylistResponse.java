/*
 * Gson maps only the actions list; the message lies under openPopupAction, popup,
 * notificationActionRenderer, responseText and runs.
 */
package com.aldator.app.models.response.playlists.createplaylist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to playlist/create.
 */
public class CreateNewPlaylistResponse{

	@SerializedName("actions")
	private List<ActionsItem> actions;

	public List<ActionsItem> getActions(){
		return actions;
	}
}

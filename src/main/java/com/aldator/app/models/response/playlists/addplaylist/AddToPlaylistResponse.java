/*
 * Gson maps the status string and the actions list; the message text sits at actions,
 * openPopupAction, popup, notificationActionRenderer, responseText and runs, and each step is null
 * when its key is absent.
 */
package com.aldator.app.models.response.playlists.addplaylist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to a playlist edit (innertube browse/edit_playlist).
 */
public class AddToPlaylistResponse{

	@SerializedName("status")
	private String status;

	@SerializedName("actions")
	private List<ActionsItem> actions;

	public String getStatus(){
		return status;
	}

	public List<ActionsItem> getActions(){
		return actions;
	}
}

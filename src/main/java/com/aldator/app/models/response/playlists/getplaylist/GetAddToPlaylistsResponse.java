package com.aldator.app.models.response.playlists.getplaylist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The add-to-playlist menu (innertube playlist/get_add_to_playlist): contents[0] lists the account's playlists.
 */
public class GetAddToPlaylistsResponse{

	@SerializedName("contents")
	private List<ContentsItem> contents;

	public List<ContentsItem> getContents(){
		return contents;
	}
}

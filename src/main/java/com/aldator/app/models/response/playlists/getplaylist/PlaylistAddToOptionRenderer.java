/*
 * One playlist option of the menu, holding its title, id, privacy and the two service endpoints;
 * every field is a reference, so each is null when its key is missing, and callers check for that
 * before following an endpoint down to its actions.
 */
package com.aldator.app.models.response.playlists.getplaylist;

import com.google.gson.annotations.SerializedName;

/**
 * containsSelectedVideos is "ALL" or "NONE"; privacy "PRIVATE", "PUBLIC" or "UNLISTED".
 */
public class PlaylistAddToOptionRenderer{

	@SerializedName("title")
	private Title title;

	/**
	 * A String, not an enum, so compare it with equals against the values listed above.
	 */
	@SerializedName("containsSelectedVideos")
	private String containsSelectedVideos;

	/**
	 * Also a raw String; an unlisted value reaches callers unchanged rather than failing the
	 * parse.
	 */
	@SerializedName("privacy")
	private String privacy;

	@SerializedName("playlistId")
	private String playlistId;

	@SerializedName("addToPlaylistServiceEndpoint")
	private ServiceEndpoint addToPlaylistServiceEndpoint;

	@SerializedName("removeFromPlaylistServiceEndpoint")
	private ServiceEndpoint removeFromPlaylistServiceEndpoint;

	public Title getTitle(){
		return title;
	}

	public String getContainsSelectedVideos(){
		return containsSelectedVideos;
	}

	public String getPrivacy(){
		return privacy;
	}

	public String getPlaylistId(){
		return playlistId;
	}

	public ServiceEndpoint getAddToPlaylistServiceEndpoint(){
		return addToPlaylistServiceEndpoint;
	}

	public ServiceEndpoint getRemoveFromPlaylistServiceEndpoint(){
		return removeFromPlaylistServiceEndpoint;
	}
}

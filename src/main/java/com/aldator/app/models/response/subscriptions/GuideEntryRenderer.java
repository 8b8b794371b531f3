/*
 * One guide entry with its picture, title, badges and link target; each part is null when its key
 * is missing.
 */
package com.aldator.app.models.response.subscriptions;

import com.google.gson.annotations.SerializedName;

public class GuideEntryRenderer{

	@SerializedName("thumbnail")
	private Thumbnail thumbnail;

	@SerializedName("formattedTitle")
	private FormattedTitle formattedTitle;

	/**
	 * Null when the entry has no badges, so check it before calling isLiveBroadcasting.
	 */
	@SerializedName("badges")
	private Badges badges;

	@SerializedName("navigationEndpoint")
	private NavigationEndpoint navigationEndpoint;

	public Thumbnail getThumbnail(){
		return thumbnail;
	}

	public FormattedTitle getFormattedTitle(){
		return formattedTitle;
	}

	public Badges getBadges(){
		return badges;
	}

	public NavigationEndpoint getNavigationEndpoint(){
		return navigationEndpoint;
	}
}

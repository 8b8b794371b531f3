/*
 * Click target of a link row, with one slot for each endpoint kind (browse, creator legacy, sign
 * out, url) plus shared commandMetadata and clickTrackingParams. Gson fills only the keys present,
 * so the non-null slot shows which kind of navigation a row performs.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class NavigationEndpoint{

	@SerializedName("browseEndpoint")
	private BrowseEndpoint browseEndpoint;

	@SerializedName("clickTrackingParams")
	private String clickTrackingParams;

	@SerializedName("commandMetadata")
	private CommandMetadata commandMetadata;

	@SerializedName("creatorLegacyEndpoint")
	private CreatorLegacyEndpoint creatorLegacyEndpoint;

	@SerializedName("signOutEndpoint")
	private SignOutEndpoint signOutEndpoint;

	@SerializedName("urlEndpoint")
	private UrlEndpoint urlEndpoint;

	public BrowseEndpoint getBrowseEndpoint(){
		return browseEndpoint;
	}

	public String getClickTrackingParams(){
		return clickTrackingParams;
	}

	public CommandMetadata getCommandMetadata(){
		return commandMetadata;
	}

	public CreatorLegacyEndpoint getCreatorLegacyEndpoint(){
		return creatorLegacyEndpoint;
	}

	public SignOutEndpoint getSignOutEndpoint(){
		return signOutEndpoint;
	}

	public UrlEndpoint getUrlEndpoint(){
		return urlEndpoint;
	}
}

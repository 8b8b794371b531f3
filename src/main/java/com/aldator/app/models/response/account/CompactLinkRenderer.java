/*
 * One link row in a menu section, reached through ItemsItem. It holds display parts (icon,
 * secondary icon, title, subtitle, style) and two endpoints, navigation and service; a given row
 * may carry either, both or neither.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class CompactLinkRenderer{

	@SerializedName("icon")
	private Icon icon;

	@SerializedName("navigationEndpoint")
	private NavigationEndpoint navigationEndpoint;

	@SerializedName("secondaryIcon")
	private SecondaryIcon secondaryIcon;

	/**
	 * Separate from navigationEndpoint; each is null when its key is missing.
	 */
	@SerializedName("serviceEndpoint")
	private ServiceEndpoint serviceEndpoint;

	@SerializedName("style")
	private String style;

	@SerializedName("subtitle")
	private Subtitle subtitle;

	@SerializedName("title")
	private Title title;

	@SerializedName("trackingParams")
	private String trackingParams;

	public Icon getIcon(){
		return icon;
	}

	public NavigationEndpoint getNavigationEndpoint(){
		return navigationEndpoint;
	}

	public SecondaryIcon getSecondaryIcon(){
		return secondaryIcon;
	}

	public ServiceEndpoint getServiceEndpoint(){
		return serviceEndpoint;
	}

	public String getStyle(){
		return style;
	}

	public Subtitle getSubtitle(){
		return subtitle;
	}

	public Title getTitle(){
		return title;
	}

	public String getTrackingParams(){
		return trackingParams;
	}
}

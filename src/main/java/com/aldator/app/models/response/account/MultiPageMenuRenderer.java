/*
 * Core menu shape reached from both Menu and Popup: a Header for the top, then a list of
 * SectionsItem entries for the body. Style and trackingParams are plain strings.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiPageMenuRenderer{

	@SerializedName("header")
	private Header header;

	@SerializedName("sections")
	private List<SectionsItem> sections;

	@SerializedName("style")
	private String style;

	@SerializedName("trackingParams")
	private String trackingParams;

	public Header getHeader(){
		return header;
	}

	public List<SectionsItem> getSections(){
		return sections;
	}

	public String getStyle(){
		return style;
	}

	public String getTrackingParams(){
		return trackingParams;
	}
}

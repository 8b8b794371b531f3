/*
 * Target of a navigation link, named by the browseId string the server sends.
 */
package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

public class BrowseEndpoint{

	@SerializedName("browseId")
	private String browseId;

	public String getBrowseId(){
		return browseId;
	}
}

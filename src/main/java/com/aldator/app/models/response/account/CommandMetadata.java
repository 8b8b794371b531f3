/*
 * Wrapper whose only content is webCommandMetadata, reached from NavigationEndpoint through
 * getCommandMetadata.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class CommandMetadata{

	@SerializedName("webCommandMetadata")
	private WebCommandMetadata webCommandMetadata;

	public WebCommandMetadata getWebCommandMetadata(){
		return webCommandMetadata;
	}
}

/*
 * Holds a channelCreationToken and a source, both plain strings that stay null when absent from
 * the JSON.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class ChannelCreationFormEndpoint{

	@SerializedName("channelCreationToken")
	private String channelCreationToken;

	@SerializedName("source")
	private String source;

	public String getChannelCreationToken(){
		return channelCreationToken;
	}

	public String getSource(){
		return source;
	}
}

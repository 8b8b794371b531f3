/*
 * Badge flags of a guide entry; liveBroadcasting is false when the key is absent.
 */
package com.aldator.app.models.response.subscriptions;

import com.google.gson.annotations.SerializedName;

public class Badges{

	/**
	 * A primitive boolean, so a missing key reads as false rather than null.
	 */
	@SerializedName("liveBroadcasting")
	private boolean liveBroadcasting;

	public boolean isLiveBroadcasting(){
		return liveBroadcasting;
	}
}

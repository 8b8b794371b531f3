/*
 * Root Gson model for the account response: actions lead into popups and menus, and
 * responseContext and trackingParams sit beside them. The fields have no setters, so only
 * deserialization fills them.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountResponse{

	@SerializedName("actions")
	private List<ActionsItem> actions;

	@SerializedName("responseContext")
	private ResponseContext responseContext;

	@SerializedName("trackingParams")
	private String trackingParams;

	public List<ActionsItem> getActions(){
		return actions;
	}

	public ResponseContext getResponseContext(){
		return responseContext;
	}

	public String getTrackingParams(){
		return trackingParams;
	}
}

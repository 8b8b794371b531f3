/*
 * Header block for the signed-in account: name and email come as simpleText wrappers, the photo as
 * a thumbnails list, and the manage-account title as runs.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class ActiveAccountHeaderRenderer{

	@SerializedName("accountName")
	private AccountName accountName;

	@SerializedName("accountPhoto")
	private AccountPhoto accountPhoto;

	@SerializedName("email")
	private Email email;

	@SerializedName("manageAccountTitle")
	private ManageAccountTitle manageAccountTitle;

	/**
	 * settingsEndpoint is a nested object; like every field here it stays null when the JSON
	 * leaves it out.
	 */
	@SerializedName("settingsEndpoint")
	private SettingsEndpoint settingsEndpoint;

	@SerializedName("trackingParams")
	private String trackingParams;

	public AccountName getAccountName(){
		return accountName;
	}

	public AccountPhoto getAccountPhoto(){
		return accountPhoto;
	}

	public Email getEmail(){
		return email;
	}

	public ManageAccountTitle getManageAccountTitle(){
		return manageAccountTitle;
	}

	public SettingsEndpoint getSettingsEndpoint(){
		return settingsEndpoint;
	}

	public String getTrackingParams(){
		return trackingParams;
	}
}

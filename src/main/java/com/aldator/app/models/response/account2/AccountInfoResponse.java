package com.aldator.app.models.response.account2;

import com.google.gson.annotations.SerializedName;

/**
 * The account overview page (innertube browse SPaccount_overview).
 */
public class AccountInfoResponse{

	@SerializedName("contents")
	private Contents contents;

	public Contents getContents(){
		return contents;
	}
}

/*
 * Holds the account name as one simpleText string that Gson fills.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class AccountName{

	@SerializedName("simpleText")
	private String simpleText;

	public String getSimpleText(){
		return simpleText;
	}
}

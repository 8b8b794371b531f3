/*
 * Email text as one simpleText string, shaped exactly like AccountName.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class Email{

	@SerializedName("simpleText")
	private String simpleText;

	public String getSimpleText(){
		return simpleText;
	}
}

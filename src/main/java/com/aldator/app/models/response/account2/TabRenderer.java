/*
 * One tab of the account page; getContent returns null if the tab carries none.
 */
package com.aldator.app.models.response.account2;

import com.google.gson.annotations.SerializedName;

public class TabRenderer{

	@SerializedName("content")
	private Content content;

	public Content getContent(){
		return content;
	}
}

/*
 * One text run; Gson leaves text null when the key is missing.
 */
package com.aldator.app.models.response.account2;

import com.google.gson.annotations.SerializedName;

public class RunsItem{

	@SerializedName("text")
	private String text;

	public String getText(){
		return text;
	}
}

/*
 * Title of a guide entry, sent whole as simpleText rather than as runs.
 */
package com.aldator.app.models.response.subscriptions;

import com.google.gson.annotations.SerializedName;

public class FormattedTitle{

	@SerializedName("simpleText")
	private String simpleText;

	public String getSimpleText(){
		return simpleText;
	}
}

/*
 * Introduction block of the account page; its body text arrives as a list of runs.
 */
package com.aldator.app.models.response.account2;

import com.google.gson.annotations.SerializedName;

public class PageIntroductionRenderer{

	@SerializedName("bodyText")
	private BodyText bodyText;

	public BodyText getBodyText(){
		return bodyText;
	}
}

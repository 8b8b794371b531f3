/*
 * Tab content of the account page; its section list leads on to item sections.
 */
package com.aldator.app.models.response.account2;

import com.google.gson.annotations.SerializedName;

public class Content{

	@SerializedName("sectionListRenderer")
	private SectionListRenderer sectionListRenderer;

	public SectionListRenderer getSectionListRenderer(){
		return sectionListRenderer;
	}
}

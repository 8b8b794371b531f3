/*
 * Wraps a MultiPageMenuRenderer, the same renderer Menu wraps, so both paths share one menu model.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class Popup{

	@SerializedName("multiPageMenuRenderer")
	private MultiPageMenuRenderer multiPageMenuRenderer;

	public MultiPageMenuRenderer getMultiPageMenuRenderer(){
		return multiPageMenuRenderer;
	}
}

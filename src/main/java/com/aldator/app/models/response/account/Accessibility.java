/*
 * Gson model holding one label string, read through getLabel and null when the key is absent.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class Accessibility{

	@SerializedName("label")
	private String label;

	public String getLabel(){
		return label;
	}
}

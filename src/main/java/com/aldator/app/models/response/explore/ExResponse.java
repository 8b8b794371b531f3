package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

/**
 * The trending page (innertube browse FEtrending): one tab per category.
 */
public class ExResponse{

	@SerializedName("contents")
	private Contents contents;

	public Contents getContents(){
		return contents;
	}
}

package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A text the site sends either whole (simpleText) or in runs.
 */
public class Text{

	@SerializedName("simpleText")
	private String simpleText;

	@SerializedName("runs")
	private List<RunsItem> runs;

	public String getSimpleText(){
		return simpleText;
	}

	public List<RunsItem> getRuns(){
		return runs;
	}
}

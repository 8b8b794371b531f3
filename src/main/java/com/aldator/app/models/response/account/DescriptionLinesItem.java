/*
 * One description line, stored as a list of runs; null if runs is missing.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DescriptionLinesItem{

	@SerializedName("runs")
	private List<RunsItem> runs;

	public List<RunsItem> getRuns(){
		return runs;
	}
}

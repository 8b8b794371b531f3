/*
 * Body text of a page introduction, kept as runs; runs is null when absent.
 */
package com.aldator.app.models.response.account2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BodyText{

	@SerializedName("runs")
	private List<RunsItem> runs;

	public List<RunsItem> getRuns(){
		return runs;
	}
}

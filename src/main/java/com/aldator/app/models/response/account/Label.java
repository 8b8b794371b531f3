/*
 * Label text stored as runs, the same list shape as ManageAccountTitle and DescriptionLinesItem.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Label{

	@SerializedName("runs")
	private List<RunsItem> runs;

	public List<RunsItem> getRuns(){
		return runs;
	}
}

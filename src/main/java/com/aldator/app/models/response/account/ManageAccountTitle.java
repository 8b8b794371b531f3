/*
 * Title text split into runs; getRuns returns null when the JSON has no runs.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ManageAccountTitle{

	@SerializedName("runs")
	private List<RunsItem> runs;

	public List<RunsItem> getRuns(){
		return runs;
	}
}

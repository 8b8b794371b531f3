/*
 * One entry of the response actions array, with a field for each action key it knows. Gson sets
 * only the keys present in the JSON, so callers must null-check each getter to find which action
 * an entry carries.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class ActionsItem{

	@SerializedName("clickTrackingParams")
	private String clickTrackingParams;

	/**
	 * getMultiPageMenuAction and openPopupAction both lead to a MultiPageMenuRenderer, through
	 * Menu and through Popup.
	 */
	@SerializedName("getMultiPageMenuAction")
	private GetMultiPageMenuAction getMultiPageMenuAction;

	@SerializedName("openPopupAction")
	private OpenPopupAction openPopupAction;

	@SerializedName("selectCountryCommand")
	private SelectCountryCommand selectCountryCommand;

	@SerializedName("selectLanguageCommand")
	private SelectLanguageCommand selectLanguageCommand;

	@SerializedName("sendFeedbackAction")
	private SendFeedbackAction sendFeedbackAction;

	@SerializedName("signalAction")
	private SignalAction signalAction;

	public String getClickTrackingParams(){
		return clickTrackingParams;
	}

	public GetMultiPageMenuAction getGetMultiPageMenuAction(){
		return getMultiPageMenuAction;
	}

	public OpenPopupAction getOpenPopupAction(){
		return openPopupAction;
	}

	public SelectCountryCommand getSelectCountryCommand(){
		return selectCountryCommand;
	}

	public SelectLanguageCommand getSelectLanguageCommand(){
		return selectLanguageCommand;
	}

	public SendFeedbackAction getSendFeedbackAction(){
		return sendFeedbackAction;
	}

	public SignalAction getSignalAction(){
		return signalAction;
	}
}

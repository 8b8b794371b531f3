/*
 * Button description with icon, size, style, accessibility data and a disabled flag, filled by
 * Gson from JSON.
 */
package com.aldator.app.models.response.account;

import com.google.gson.annotations.SerializedName;

public class ButtonRenderer{

	@SerializedName("accessibility")
	private Accessibility accessibility;

	/**
	 * accessibility and accessibilityData are separate JSON keys mapped to different types.
	 */
	@SerializedName("accessibilityData")
	private AccessibilityData accessibilityData;

	@SerializedName("icon")
	private Icon icon;

	/**
	 * Primitive boolean, so a missing key reads as false; its getter is named isIsDisabled.
	 */
	@SerializedName("isDisabled")
	private boolean isDisabled;

	@SerializedName("size")
	private String size;

	@SerializedName("style")
	private String style;

	@SerializedName("trackingParams")
	private String trackingParams;

	public Accessibility getAccessibility(){
		return accessibility;
	}

	public AccessibilityData getAccessibilityData(){
		return accessibilityData;
	}

	public Icon getIcon(){
		return icon;
	}

	public String getSize(){
		return size;
	}

	public String getStyle(){
		return style;
	}

	public String getTrackingParams(){
		return trackingParams;
	}

	public boolean isIsDisabled(){
		return isDisabled;
	}
}

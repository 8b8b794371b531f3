/*
 * Gson model of one guide entry, which may hold a section renderer, an entry renderer or a
 * collapsible entry renderer. A section renderer holds its own list of ItemsItem, so entries can
 * nest to any depth. Each getter returns null when its key is absent from the JSON, so callers
 * must check which renderer is set before using it.
 */
package com.aldator.app.models.response.subscriptions;

import com.google.gson.annotations.SerializedName;

/**
 * A guide item; only the renderer it holds is set.
 */
public class ItemsItem{

	@SerializedName("guideSubscriptionsSectionRenderer")
	private GuideSubscriptionsSectionRenderer guideSubscriptionsSectionRenderer;

	@SerializedName("guideEntryRenderer")
	private GuideEntryRenderer guideEntryRenderer;

	@SerializedName("guideCollapsibleEntryRenderer")
	private GuideCollapsibleEntryRenderer guideCollapsibleEntryRenderer;

	public GuideSubscriptionsSectionRenderer getGuideSubscriptionsSectionRenderer(){
		return guideSubscriptionsSectionRenderer;
	}

	public GuideEntryRenderer getGuideEntryRenderer(){
		return guideEntryRenderer;
	}

	public GuideCollapsibleEntryRenderer getGuideCollapsibleEntryRenderer(){
		return guideCollapsibleEntryRenderer;
	}
}

/*
 * Channel avatar block of a video row; callers step through channelThumbnailWithLinkRenderer to
 * the thumbnail list, and each step is null when its key is absent.
 */
package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

public class ChannelThumbnailSupportedRenderers{

	@SerializedName("channelThumbnailWithLinkRenderer")
	private ChannelThumbnailWithLinkRenderer channelThumbnailWithLinkRenderer;

	public ChannelThumbnailWithLinkRenderer getChannelThumbnailWithLinkRenderer(){
		return channelThumbnailWithLinkRenderer;
	}
}

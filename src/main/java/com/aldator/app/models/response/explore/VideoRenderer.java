/*
 * One trending video row mapped by Gson from matching JSON keys; every field is a reference, so
 * each is null when its key is missing, and each Text may carry either form, so readers check both
 * simpleText and runs.
 */
package com.aldator.app.models.response.explore;

import com.google.gson.annotations.SerializedName;

/**
 * One video row. A live video has no lengthText nor publishedTimeText, and its viewCountText comes as runs.
 */
public class VideoRenderer{

	@SerializedName("videoId")
	private String videoId;

	@SerializedName("thumbnail")
	private Thumbnail thumbnail;

	@SerializedName("title")
	private Text title;

	@SerializedName("lengthText")
	private Text lengthText;

	@SerializedName("ownerText")
	private Text ownerText;

	/**
	 * Byline as a Text; its runs may carry navigation endpoints with a browseId.
	 */
	@SerializedName("longBylineText")
	private Text longBylineText;

	/**
	 * Read runs here when simpleText is null, since a live video sends its count that way.
	 */
	@SerializedName("viewCountText")
	private Text viewCountText;

	@SerializedName("publishedTimeText")
	private Text publishedTimeText;

	/**
	 * Path to the channel avatar: channelThumbnailWithLinkRenderer, thumbnail, then thumbnails.
	 */
	@SerializedName("channelThumbnailSupportedRenderers")
	private ChannelThumbnailSupportedRenderers channelThumbnailSupportedRenderers;

	public String getVideoId(){
		return videoId;
	}

	public Thumbnail getThumbnail(){
		return thumbnail;
	}

	public Text getTitle(){
		return title;
	}

	public Text getLengthText(){
		return lengthText;
	}

	public Text getOwnerText(){
		return ownerText;
	}

	public Text getLongBylineText(){
		return longBylineText;
	}

	public Text getViewCountText(){
		return viewCountText;
	}

	public Text getPublishedTimeText(){
		return publishedTimeText;
	}

	public ChannelThumbnailSupportedRenderers getChannelThumbnailSupportedRenderers(){
		return channelThumbnailSupportedRenderers;
	}
}

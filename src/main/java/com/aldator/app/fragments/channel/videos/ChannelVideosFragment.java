/*
 * Lists one channel's videos through the shared list-fragment base. The first page and each later
 * page are fetched by callables wrapped in Single, both built from serviceId and channelUrl. The
 * adapter uses its mini variant and shows a channel-specific empty message. channelUrl survives
 * recreation under the "URL" key.
 */
package com.aldator.app.fragments.channel.videos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldator.app.R;
import com.aldator.app.fragments.home.HomeInfo;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.operators.maybe.MaybeToSingle;
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;

import com.aldator.app.util.AnimationUtils;
import io.reactivex.Single;

public class ChannelVideosFragment extends BaseListInfoFragment<HomeInfo> {

	/**
	 * Read by both loaders and written back by onRestoreInstanceState; no other code in this class
	 * assigns it.
	 */
	public String channelUrl;

	@BindView(R.id.empty_message) TextView emptyMessage;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_channel_videos, container, false);
		// Binding here fills emptyMessage, which initViews later writes to.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public final void initViews(View rootView, Bundle savedInstanceState) {
		super.initViews(rootView, savedInstanceState);

		infoListAdapter.useMiniVariant = true;

		emptyMessage.setText(R.string.channel_videos_empty);
	}

	@Override
	public final Single loadResult(boolean forceReload) {
		InfoLoadCallable loader = new InfoLoadCallable(serviceId, 17,
				channelUrl);
		// fromCallable defers the loader until subscription, so nothing is fetched when this
		// method returns.
		return Single.fromCallable(loader);
	}

	@Override
	public final Single loadMoreItemsLogic() {
		PageLoadCallable loader = new PageLoadCallable(serviceId,
				channelUrl, currentNextPage, 4);
		return Single.fromCallable(loader);
	}

	@Override
	public final void showLoading() {
		super.showLoading();

		AnimationUtils.animateView(itemsList, false, 100L);
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedState) {
		super.onRestoreInstanceState(savedState);
		// The key must match the one written in onSaveInstanceState; when it is absent, the given
		// default is used instead of null.
		channelUrl = savedState.getString("URL", "");
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("URL", channelUrl);
	}

}

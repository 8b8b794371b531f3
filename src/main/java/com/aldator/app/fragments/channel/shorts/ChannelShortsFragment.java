/*
 * Lists a channel's short videos in compact rows, fetched by channel URL. onCreateView inflates
 * the layout and binds emptyMessage, and initViews then turns on the adapter's mini variant and
 * sets the no-shorts text. The first result and each later page are fetched through callables
 * wrapped in Singles, with paging driven by currentNextPage. The channel URL is saved and restored
 * under the "URL" key so that a recreated fragment can load again.
 */
package com.aldator.app.fragments.channel.shorts;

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
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.operators.maybe.MaybeToSingle;

import com.aldator.app.util.AnimationUtils;
import io.reactivex.Single;


public class ChannelShortsFragment extends BaseListInfoFragment<HomeInfo> {
    @BindView(R.id.empty_message)
    TextView emptyMessage;
    /**
     * Public and assigned in this class only on restore; the loaders read its value when
     * loadResult or loadMoreItemsLogic is called.
     */
    public String channelUrl;

    @Override
    public final void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        this.infoListAdapter.useMiniVariant = true;
        this.emptyMessage.setText(R.string.channel_shorts_videos_empty);
    }

    @Override
    public final void showLoading() {
        super.showLoading();
        // The item list is hidden over 100 ms on top of the base loading state.
        AnimationUtils.animateView(this.itemsList, false, 100L);
    }

    /**
     * channelUrl must be set before this runs.
     */
    @Override
    public final Single loadResult(boolean forceReload) {
        final InfoLoadCallable loader = new InfoLoadCallable(serviceId, 6, channelUrl);
        return Single.fromCallable(loader);
    }

    @Override
    public final Single loadMoreItemsLogic() {
        // Picks up from currentNextPage, which the previous load leaves behind.
        final PageLoadCallable loader = new PageLoadCallable(serviceId, channelUrl, currentNextPage, 8);
        return Single.fromCallable(loader);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_channel_shorts, container, false);
        // Binding here fills emptyMessage, which initViews later sets text on.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        // An absent key restores an empty URL rather than null.
        this.channelUrl = savedState.getString("URL", "");
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the same "URL" key that onRestoreInstanceState reads.
        bundle.putString("URL", this.channelUrl);
    }
}

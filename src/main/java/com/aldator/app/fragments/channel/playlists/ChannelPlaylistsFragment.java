/*
 * Shows a channel's playlists as a compact list fetched by channel URL. The layout is inflated in
 * onCreateView, where ButterKnife fills emptyMessage; initViews then switches the adapter to the
 * mini layout and sets the empty-list text. loadResult fetches the first result and
 * loadMoreItemsLogic the next page from currentNextPage, both as Singles whose callable runs only
 * when subscribed. channelUrl survives recreation under the "URL" key.
 */
package com.aldator.app.fragments.channel.playlists;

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


public class ChannelPlaylistsFragment extends BaseListInfoFragment<HomeInfo> {
    @BindView(R.id.empty_message)
    TextView emptyMessage;
    /**
     * Public and assigned in this class only on restore, so whoever creates the fragment must set
     * it before the first load.
     */
    public String channelUrl;

    @Override
    public final void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        this.infoListAdapter.useMiniVariant = true;
        this.emptyMessage.setText(R.string.channel_playlists_empty);
    }

    @Override
    public final void showLoading() {
        super.showLoading();
        // After the base loading state is shown, the item list itself is hidden over 100 ms.
        AnimationUtils.animateView(this.itemsList, false, 100L);
    }

    @Override
    public final Single loadResult(boolean forceReload) {
        // The loader takes the values current at the time of the call; later changes to
        // channelUrl do not affect a request already built.
        final InfoLoadCallable loader = new InfoLoadCallable(serviceId, 14, channelUrl);
        return Single.fromCallable(loader);
    }

    @Override
    public final Single loadMoreItemsLogic() {
        // Continues from currentNextPage, so it depends on the page left by the previous load.
        final PageLoadCallable loader = new PageLoadCallable(serviceId, channelUrl, currentNextPage, 6);
        return Single.fromCallable(loader);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_channel_playlists, container, false);
        // Fills emptyMessage from the inflated view; initViews reads that field, so binding has to
        // happen here first.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        // Falls back to an empty string when nothing was saved under the key.
        this.channelUrl = savedState.getString("URL", "");
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same "URL" key that onRestoreInstanceState reads back.
        bundle.putString("URL", this.channelUrl);
    }
}

/*
 * Shows a kiosk list. loadResult wraps an InfoLoadCallable for serviceId and url, and
 * loadMoreItemsLogic wraps a PageLoadCallable that also takes currentNextPage. Single.fromCallable
 * runs each of them only when the base class subscribes.
 */
package com.aldator.app.fragments.list.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldator.app.R;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;

import io.reactivex.Single;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.kiosk.KioskInfo;

/** Discover's Trending tab: the site's trending kiosk. */
public class TrendingFragment extends BaseListInfoFragment<KioskInfo> {
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trending, container, false);
    }

    @Override
    public Single<KioskInfo> loadResult(final boolean forceLoad) {
        // forceLoad is not passed on, so a forced reload builds the same callable as a normal
        // load.
        return Single.fromCallable(new InfoLoadCallable(serviceId, 9, url));
    }

    @Override
    public Single<ListExtractor.InfoItemsPage> loadMoreItemsLogic() {
        // currentNextPage is captured when this method builds the callable. loadMoreItems in the
        // base class replaces it once the page arrives.
        return Single.fromCallable(new PageLoadCallable(serviceId, url, currentNextPage, 12));
    }
}

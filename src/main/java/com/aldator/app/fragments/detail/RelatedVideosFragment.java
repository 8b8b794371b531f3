/*
 * Shows a stream's related items without a further request. getInstance copies the items from an
 * already loaded StreamInfo into a RelatedItemInfo. loadResult emits that object, and
 * loadMoreItemsLogic emits an empty page, so the list ends after the first page.
 */
package com.aldator.app.fragments.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldator.app.R;
import com.aldator.app.fragments.list.BaseListInfoFragment;

import io.reactivex.Single;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.util.Collections;

/** The detail screen's related videos: those the stream's page lists, in one page. */
public class RelatedVideosFragment extends BaseListInfoFragment<RelatedItemInfo> {
    /**
     * Set only by getInstance; a fragment made with the plain constructor has it null.
     */
    private RelatedItemInfo relatedItemInfo;

    public static RelatedVideosFragment getInstance(final StreamInfo info) {
        final RelatedVideosFragment fragment = new RelatedVideosFragment();
        fragment.setInitialData(info.getServiceId(), info.getUrl(), info.getName());
        // The link handler reuses the stream's original URL, URL and id, with an empty
        // content-filter list and an empty sort filter.
        fragment.relatedItemInfo = new RelatedItemInfo(info.getServiceId(), new ListLinkHandler(
                info.getOriginalUrl(), info.getUrl(), info.getId(), Collections.emptyList(), ""), info.getName());
        fragment.relatedItemInfo.setRelatedItems(info.getRelatedItems());
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trending, container, false);
    }

    @Override
    public Single<RelatedItemInfo> loadResult(final boolean forceLoad) {
        // fromCallable reads the field when the Single is subscribed, not when this method runs,
        // and forceLoad has no effect.
        return Single.fromCallable(() -> relatedItemInfo);
    }

    @Override
    public Single<ListExtractor.InfoItemsPage> loadMoreItemsLogic() {
        // Always the empty page, so loading more adds nothing.
        return Single.just(ListExtractor.InfoItemsPage.EMPTY);
    }
}

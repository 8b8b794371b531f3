/*
 * Feeds a stream's comments into the shared paged list screen. loadResult fetches the first page
 * for the base class's serviceId and url, set through setInitialData. loadMoreItemsLogic fetches
 * the following page from currentInfo and currentNextPage, which the base class keeps.
 */
package com.aldator.app.fragments.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldator.app.R;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.util.ExtractorHelper;

import io.reactivex.Single;

import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.comments.CommentsInfo;

/** A stream's comments, page by page: the detail screen's comments panel. */
public class CommentsFragment extends BaseListInfoFragment<CommentsInfo> {
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Reuses the fragment_trending layout as the list container.
        return inflater.inflate(R.layout.fragment_trending, container, false);
    }

    @Override
    public Single<CommentsInfo> loadResult(final boolean forceLoad) {
        // forceLoad is passed through unchanged to ExtractorHelper.
        return ExtractorHelper.getCommentsInfo(serviceId, url, forceLoad);
    }

    @Override
    public Single<ListExtractor.InfoItemsPage> loadMoreItemsLogic() {
        // currentNextPage selects the page; currentInfo supplies the stream the page belongs to.
        return ExtractorHelper.getMoreCommentItems(serviceId, currentInfo, currentNextPage);
    }
}

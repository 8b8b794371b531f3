package com.aldator.app.player.playqueue;

import com.aldator.app.util.PageLoadCallable;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.util.ArrayList;
import java.util.List;

/** The loaded streams of a list (playlist, watch later), with where the list goes on. */
public final class PlaylistPlayQueue extends PlayQueue {
    private final int serviceId;
    private final String baseUrl;
    private Page nextPage;
    private transient boolean fetching;

    public PlaylistPlayQueue(final int serviceId, final String url, final Page nextPage,
                             final List<StreamInfoItem> streams) {
        super(0, toItems(streams));
        this.serviceId = serviceId;
        this.baseUrl = url;
        this.nextPage = nextPage;
    }

    /**
     * Loads the list's next page with the loader its screen pages with (watch later's own, else the
     * playlist one) and appends its streams on the main thread; empty while a load runs or when the
     * list is all queued. A failed load leaves the next page to be asked for again.
     */
    public Maybe<List<PlayQueueItem>> fetch() {
        if (fetching || !Page.isValid(nextPage)) {
            return Maybe.empty();
        }
        fetching = true;
        final PageLoadCallable loader = new PageLoadCallable(serviceId, baseUrl, nextPage,
                baseUrl.endsWith("list=WL") ? 0 : 2);
        return Single.fromCallable(loader).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> fetching = false)
                .map(result -> {
                    final ListExtractor.InfoItemsPage<?> page = (ListExtractor.InfoItemsPage<?>) result;
                    nextPage = page.getNextPage();
                    final List<StreamInfoItem> streams = new ArrayList<>();
                    for (final InfoItem item : page.getItems()) {
                        if (item instanceof StreamInfoItem) {
                            streams.add((StreamInfoItem) item);
                        }
                    }
                    final List<PlayQueueItem> items = toItems(streams);
                    getStreams().addAll(items);
                    return items;
                }).toMaybe();
    }

    private static List<PlayQueueItem> toItems(final List<StreamInfoItem> streams) {
        final List<PlayQueueItem> items = new ArrayList<>();
        for (final StreamInfoItem stream : streams) {
            items.add(new PlayQueueItem(stream));
        }
        return items;
    }
}

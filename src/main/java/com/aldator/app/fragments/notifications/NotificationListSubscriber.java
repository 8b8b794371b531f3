/*
 * Receives each list of stream statistics for NotificationFragment and renders it into the
 * fragment's adapter, one list at a time. onSubscribe stores the Subscription in the fragment and
 * requests a single list. onNext replaces the adapter contents with the filtered, date-sorted
 * entries and then requests the next list, so the stream never runs ahead of the UI. Errors go to
 * the fragment's onError.
 */
package com.aldator.app.fragments.notifications;

import android.view.View;

import com.annimon.stream.Stream;
import com.annimon.stream.operator.ObjSorted;
import com.aldator.app.database.stream.StreamStatisticsEntry;
import com.aldator.app.R;
import com.aldator.app.local.LocalItemListAdapter;
import com.aldator.app.util.MergedLambdas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class NotificationListSubscriber implements Subscriber {
    final NotificationFragment owner;

    public NotificationListSubscriber(NotificationFragment fragment) {
        owner = fragment;
    }

    public final void onComplete() {
    }

    public final void onError(Throwable e) {
        NotificationFragment fragment = owner;
        fragment.onError(e);
    }

    public final void onNext(Object object) {
        List entries = (List)object;
        NotificationFragment fragment = owner;
        fragment.hideLoading();
        fragment.toolbar.setTitle(R.string.notifications);
        LocalItemListAdapter adapter = fragment.itemListAdapter;
        if (adapter != null) {
            ArrayList localItems = adapter.localItems;
            // The old list is cleared only when it has rows, so an already empty adapter gets no
            // full refresh.
            if (!localItems.isEmpty()) {
                localItems.clear();
                adapter.notifyDataSetChanged();
            }
            entries = Stream.of(entries).filter(new MergedLambdas(7)).filter(new MergedLambdas(8)).toList();
            // When filtering leaves nothing, the empty state is shown and the sign-in prompt stays
            // hidden.
            if (entries.isEmpty()) {
                fragment.signInStateView.setVisibility(View.GONE);
                fragment.showEmptyState();
            } else {
                Stream stream = Stream.of(entries);
                // Newest first.
                Iterator sorted = stream.sorted((a, b) -> ((StreamStatisticsEntry) b).latestAccessDate
                        .compareTo(((StreamStatisticsEntry) a).latestAccessDate)).iterator();
                ArrayList sortedEntries = new ArrayList<>();
                while (sorted.hasNext()) {
                    sortedEntries.add(sorted.next());
                }
                // The start position is read before addAll, so the announced range begins after
                // the rows already present; if it returns 1 and four entries are added, positions
                // 1 to 4 are reported inserted.
                int sizeConsideringHeader = adapter.sizeConsideringHeader();
                adapter.localItems.addAll(sortedEntries);
                adapter.notifyItemRangeInserted(sizeConsideringHeader, sortedEntries.size());
                if (adapter.footer != null && adapter.showFooter) {
                    // The footer sat at the old end position and is reported moved to the new end,
                    // e.g. from 1 to 5 after four insertions.
                    adapter.notifyItemMoved(sizeConsideringHeader, adapter.sizeConsideringHeader());
                }
                fragment.hideLoading();
            }
        }

        org.reactivestreams.Subscription subscription = fragment.databaseSubscription;
        // This is null once onDestroyView has run, and then no further list is requested.
        if (subscription != null) {
            subscription.request(1L);
        }
    }

    public final void onSubscribe(Subscription subscription) {
        NotificationFragment fragment = owner;
        fragment.showLoading();
        // A stream left over from an earlier startLoading is cancelled so that only one stream
        // feeds the adapter.
        Subscription previous = fragment.databaseSubscription;
        if (previous != null) {
            previous.cancel();
        }
        this.owner.databaseSubscription = subscription;
        subscription.request(1L);
    }
}

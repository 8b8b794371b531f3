/*
 * Handles both outcomes of the watch-history clear request: id 0 is the success consumer and any
 * other id the error consumer, and each shows a toast on the owning WatchHistoryFragment.
 */
package com.aldator.app.fragments.library.history;

import android.widget.Toast;

import com.aldator.app.R;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

public final class ClearHistoryResultConsumer implements Consumer {
    public final int classId;
    public final WatchHistoryFragment fragment;

    public ClearHistoryResultConsumer(WatchHistoryFragment fragment, int classId) {
        this.classId = classId;
        this.fragment = fragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.classId) {
            case 0:
                ResponseBody responseBody = (ResponseBody) obj;
                Toast.makeText(this.fragment.activity, R.string.watch_history_cleared, Toast.LENGTH_SHORT).show();
                // The adapter's items are dropped before showEmptyState, so the list and the empty
                // message agree.
                this.fragment.infoListAdapter.clearStreamItemList();
                this.fragment.showEmptyState();
                return;
            // The error itself is not read; only a generic message shows.
            default:
                Toast.makeText(this.fragment.activity, R.string.error_to_clear_watch_history, Toast.LENGTH_SHORT).show();
                return;
        }
    }
}

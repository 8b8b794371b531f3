package com.aldator.app.fragments.library.history;

import android.widget.Toast;

import com.aldator.app.R;

import io.reactivex.functions.Consumer;

import okhttp3.ResponseBody;

/**
 * Result handler for the clear-history request. classId 0 is the success path, and any other value
 * is the failure path.
 */
public final /* synthetic */ class WatchHistoryFragment$$ExternalSyntheticLambda3 implements Consumer {
    public final /* synthetic */ int classId;
    public final /* synthetic */ WatchHistoryFragment f$0;

    public /* synthetic */ WatchHistoryFragment$$ExternalSyntheticLambda3(WatchHistoryFragment watchHistoryFragment, int i) {
        this.classId = i;
        this.f$0 = watchHistoryFragment;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.classId) {
            case 0:
                ResponseBody responseBody = (ResponseBody) obj;
                Toast.makeText(this.f$0.activity, R.string.watch_history_cleared, 0).show();
                // On success the list is emptied locally and the empty state shown, with no
                // reload.
                this.f$0.infoListAdapter.clearStreamItemList();
                this.f$0.showEmptyState();
                return;
            default:
                // On failure only a toast is shown, and the list stays as it was.
                Toast.makeText(this.f$0.activity, R.string.error_to_clear_watch_history, 0).show();
                return;
        }
    }
}

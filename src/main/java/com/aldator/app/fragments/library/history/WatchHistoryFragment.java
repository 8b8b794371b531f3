/*
 * Shows a paged list of watch history and lets the user clear it after confirming. Loading follows
 * the BaseListInfoFragment flow: loadResult builds the first info with InfoLoadCallable and
 * loadMoreItemsLogic builds each further page with PageLoadCallable, both for serviceId.
 * handleResult hides the clear menu item while the adapter holds no items. Clearing sends a REST
 * request whose subscription lives in compositeDisposable until onDestroy, and
 * ClearHistoryResultConsumer either empties the list or shows an error toast.
 */
package com.aldator.app.fragments.library.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldator.app.R;
import com.aldator.app.retrofit.Retrofit2;
import com.aldator.app.fragments.BackPressable;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.models.request.history.WatchHistoryRequest;
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.operators.maybe.MaybeToSingle;
import com.aldator.app.util.AnimationUtils;
import io.reactivex.Single;

import com.aldator.app.util.DialogUtils;

public class WatchHistoryFragment extends BaseListInfoFragment<HistoryInfo> implements BackPressable {

    @BindView(R.id.empty_message)
    TextView emptyMessage;
    public Menu menu;
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public final void handleResult(HistoryInfo result) {
        super.handleResult(result);
        // menu stays null until onCreateOptionsMenu stores it, so a result that arrives before
        // then leaves the item's visibility unchanged.
        if (menu != null) {
            menu.findItem(R.id.menu_item_clear_history).setVisible(!infoListAdapter.infoItemList.isEmpty());
        }
    }

    @Override
    public final void initExtraListeners() {
        super.initExtraListeners();
        // The toolbar's navigation icon takes the back-press path and pops this fragment off the
        // back stack.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public final void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        // Setting the toolbar as the support action bar is what gives onCreateOptionsMenu an
        // ActionBar on which to turn on the up arrow and the title.
        activity.getDelegate().setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.watch_history);
        infoListAdapter.useMiniVariant = true;
        emptyMessage.setText(R.string.watch_history_empty);
    }

    @Override
    public final Single loadMoreItemsLogic() {
        // currentNextPage, kept by the base class from the last result, selects the page that the
        // callable fetches.
        return Single.fromCallable(new PageLoadCallable(serviceId, currentNextPage, 5));
    }

    @Override
    public final Single loadResult(boolean forceLoad) {
        // forceLoad is ignored, and each call builds a new first-page load.
        return Single.fromCallable(new InfoLoadCallable(serviceId, 13));
    }

    @Override
    public final boolean onBackPressed() {
        getFM().popBackStack();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        inflater.inflate(R.menu.menu_watch_history, menu);
        // Stored so that handleResult can toggle the clear item on later results.
        this.menu = menu;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_watch_history, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing cancels a clear request still in flight, so its consumers do not run after the
        // fragment is destroyed.
        compositeDisposable.dispose();
        compositeDisposable.clear();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_item_clear_history) {
            // The confirm handler captures this request and the cancel handler is empty, so
            // nothing is sent unless the user confirms.
            WatchHistoryRequest request = new WatchHistoryRequest();
            DialogUtils.show(activity, getString(R.string.clear_history_dialog_title), getString(R.string.clear_history_dialog_message), getString(R.string.clear_views_history_title), (d, w) -> clearHistory(request), getString(R.string.cancel), (d, w) -> {
            });
        }
        return false;
    }

    /** Sends the history's clear request; the list empties when the site confirms. */
    public void clearHistory(final WatchHistoryRequest request) {
        // compose applies the shared schedulers; consumer id 0 takes the response and id 1 takes
        // the error.
        compositeDisposable.add(Retrofit2.restApi().clearWatchHistory(request)
                .compose(Retrofit2.applySchedulers())
                .subscribe(new ClearHistoryResultConsumer(this, 0),
                        new ClearHistoryResultConsumer(this, 1)));
    }

    @Override
    public final void showLoading() {
        super.showLoading();
        AnimationUtils.animateView(itemsList, false, 100L);
    }
}

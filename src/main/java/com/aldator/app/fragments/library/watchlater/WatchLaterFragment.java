/*
 * Shows the watch-later list in a fragment with its own toolbar and a play-all menu action. The
 * first page and later pages come from callables wrapped in RxJava Singles. ButterKnife binds the
 * views in onCreateView, and initViews then sets up the toolbar, compact item layout and empty
 * message. Back presses, toolbar navigation and the home item pop the fragment back stack. Play
 * all hands the loaded stream items to the main player as a playlist queue.
 */
package com.aldator.app.fragments.library.watchlater;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldator.app.R;
import com.aldator.app.fragments.BackPressable;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.player.playqueue.PlaylistPlayQueue;
import com.google.common.base.Ascii;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.operators.maybe.MaybeToSingle;
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;
import androidx.appcompat.app.ActionBar;
import com.aldator.app.util.NavigationHelper;

import com.aldator.app.util.AnimationUtils;
import io.reactivex.Single;

import java.util.ArrayList;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class WatchLaterFragment extends BaseListInfoFragment<WatchLaterInfo> implements BackPressable {

    @BindView(R.id.empty_message) TextView emptyMessage;
    @BindView(R.id.default_toolbar) Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_watch_later, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        activity.getDelegate().setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.watch_later);
        infoListAdapter.useMiniVariant = true;
        emptyMessage.setText(R.string.watch_later_empty);
    }

    @Override
    public void initExtraListeners() {
        super.initExtraListeners();
        // Toolbar navigation goes through onBackPressed, so it behaves like the system back
        // button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public boolean onBackPressed() {
        getFM().popBackStack();
        return true;
    }

    @Override
    public void showLoading() {
        super.showLoading();
        AnimationUtils.animateView(itemsList, false, 100L);
    }

    @Override
    public Single loadResult(boolean forceLoad) {
        // forceLoad is ignored; the first load passes the constant 12 while loadMoreItemsLogic
        // passes 0, so first-page and next-page fetches use different values.
        return Single.fromCallable(new InfoLoadCallable(serviceId, 12));
    }

    @Override
    public Single loadMoreItemsLogic() {
        // Fetches the page held in currentNextPage at the moment this is called.
        return Single.fromCallable(new PageLoadCallable(serviceId, currentNextPage, 0));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        final ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        // Adds the menu_watch_later items to the menu handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_watch_later, menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_item_play_all) {
            // Builds the queue only from items the adapter has loaded so far, keeping
            // StreamInfoItem entries and dropping any other kind.
            final ArrayList<StreamInfoItem> infoItems = new ArrayList<>();

            for (final InfoItem infoItem : infoListAdapter.infoItemList)
                if (infoItem instanceof StreamInfoItem) {
                    infoItems.add((StreamInfoItem) infoItem);
                }

            // The queue takes currentInfo's service id, URL and next page plus the collected
            // items, so currentInfo must already be set by a completed load.
            NavigationHelper.playOnMainPlayer(activity, new PlaylistPlayQueue(currentInfo.getServiceId(), currentInfo
                    .getUrl(), currentInfo.getNextPage(), infoItems), false);
        }
        // Always returns false, even after handling home or play all.
        return false;
    }
}

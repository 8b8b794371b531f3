/*
 * Shows a library list of playlists in a fragment with its own toolbar. The first page and later
 * pages come from callables wrapped in RxJava Singles. ButterKnife binds the views in
 * onCreateView, and initViews and initExtraListeners then configure the toolbar, adapter and
 * playlist taps. Back presses, toolbar navigation and the home item all pop the fragment back
 * stack, and the list reloads on each onResume.
 */
package com.aldator.app.fragments.library.playlists;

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
import com.aldator.app.fragments.home.HomeInfo;
import com.aldator.app.fragments.list.BaseListInfoFragment;
import com.aldator.app.fragments.notifications.ListItemGesture;
import com.google.common.base.Ascii;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.operators.maybe.MaybeToSingle;
import com.aldator.app.util.InfoLoadCallable;
import com.aldator.app.util.PageLoadCallable;
import androidx.appcompat.app.ActionBar;

import com.aldator.app.util.AnimationUtils;
import io.reactivex.Single;

public class LibraryPlaylistsFragment extends BaseListInfoFragment<HomeInfo> implements BackPressable {

    @BindView(R.id.empty_message) TextView emptyMessage;
    @BindView(R.id.default_toolbar) Toolbar toolbar;

    @Override
    public Single loadResult(boolean forceLoad) {
        // forceLoad is ignored; fromCallable defers the InfoLoadCallable, built with serviceId and
        // the constant 1, until subscription, and each call yields a fresh Single.
        return Single.fromCallable(new InfoLoadCallable(serviceId, 1));
    }

    @Override
    public Single loadMoreItemsLogic() {
        // Fetches the page held in currentNextPage at the moment this is called.
        return Single.fromCallable(new PageLoadCallable(serviceId, currentNextPage, 1));
    }

    @Override
    public boolean onBackPressed() {
        getFM().popBackStack();
        // Returning true marks the back press as handled.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_library_playlists, container, false);
        // Fills toolbar and emptyMessage from rootView; both stay null until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // Making the toolbar the support action bar is what onCreateOptionsMenu later reads
        // through getSupportActionBar.
        activity.getDelegate().setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.playlists);
        infoListAdapter.useMiniVariant = true;
        emptyMessage.setText(R.string.library_playlists_empty);
    }

    @Override
    public void initExtraListeners() {
        super.initExtraListeners();
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        infoListAdapter.infoItemBuilder.onPlaylistSelectedListener = new ListItemGesture(this, 1);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        final ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns false even when home was handled, so the selection is not reported as consumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, not only on first display.
        reloadContent();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Hides itemsList with a 100 ms animation while loading is shown.
        AnimationUtils.animateView(itemsList, false, 100L);
    }
}

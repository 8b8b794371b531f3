/*
 * Connects AccountFragment's fields and click handlers to the inflated layout. The constructor
 * looks up each required view by id, casts it to the field's type and assigns it, then gives six
 * menu rows a DebouncingOnClickListener that forwards each click to the matching fragment method.
 * unbind removes those six listeners and drops the row references kept for that purpose.
 */
package com.aldator.app.fragments.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldator.app.R;

/**
 * Built with the fragment and its root view; the fragment's ButterKnife.bind call is what leads
 * here.
 */
public class AccountFragment_ViewBinding implements Unbinder {
    public AccountFragment_ViewBinding(final AccountFragment fragment, View v) {
        // findRequiredView throws when the id is missing from the layout, naming the field in the
        // message, so the layout and the fields must match.
        fragment.toolbar =  Utils.findRequiredViewAsType(v, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
        fragment.tvUserName =  Utils.castView(Utils.findRequiredView(v, R.id.user_name, "field 'tvUserName'"), R.id.user_name, "field 'tvUserName'", TextView.class);
        fragment.imgUserAvatar =  Utils.castView(Utils.findRequiredView(v, R.id.user_avatar, "field 'imgUserAvatar'"), R.id.user_avatar, "field 'imgUserAvatar'", ImageView.class);
        fragment.tvUserEmail =  Utils.castView(Utils.findRequiredView(v, R.id.user_email, "field 'tvUserEmail'"), R.id.user_email, "field 'tvUserEmail'", TextView.class);
        fragment.progressBar =  Utils.castView(Utils.findRequiredView(v, R.id.progress_bar, "field 'progressBar'"), R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        // content and errorView are declared as plain View fields, so no cast is needed.
        fragment.content =  Utils.findRequiredView(v, R.id.content, "field 'content'");
        fragment.errorView =  Utils.findRequiredView(v, R.id.error_panel, "field 'errorView'");

        // The description names the handler method, for the error message if the row is missing.
        signOutView = Utils.findRequiredView(v, R.id.sign_out, "method 'onSignOut'");
        // The debouncing listener ignores a click that follows another too closely, so a double
        // tap does not open a screen twice.
        signOutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onSignOut();
            }
        });
        menuSubscriptionView = Utils.findRequiredView(v, R.id.menu_subscription, "method 'onMenuSubscription'");
        menuSubscriptionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onMenuSubscription();
            }
        });
        menuPlaylistView = Utils.findRequiredView(v, R.id.menu_playlist, "method 'onSavedPlaylist'");
        menuPlaylistView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onSavedPlaylist();
            }
        });
        menuWatchHistoryView = Utils.findRequiredView(v, R.id.menu_watch_history, "method 'onWatchHistory'");
        menuWatchHistoryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onWatchHistory();
            }
        });
        menuWatchLaterView = Utils.findRequiredView(v, R.id.menu_watch_later, "method 'onWatchLater'");
        menuWatchLaterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onWatchLater();
            }
        });
        switchAccountView = Utils.findRequiredView(v, R.id.switch_account, "method 'onSwitchAccount'");
        switchAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onSwitchAccount();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing the listener frees the anonymous class, which holds the fragment, from the
        // view.
        signOutView.setOnClickListener(null);
        signOutView = null;
        menuSubscriptionView.setOnClickListener(null);
        menuSubscriptionView = null;
        menuPlaylistView.setOnClickListener(null);
        menuPlaylistView = null;
        menuWatchHistoryView.setOnClickListener(null);
        menuWatchHistoryView = null;
        menuWatchLaterView.setOnClickListener(null);
        menuWatchLaterView = null;
        switchAccountView.setOnClickListener(null);
        switchAccountView = null;
    }

    /**
     * Kept only so unbind can reach the click targets; they are null afterwards, so unbind must
     * run at most once.
     */
    private View signOutView;
    private View menuSubscriptionView;
    private View menuPlaylistView;
    private View menuWatchHistoryView;
    private View menuWatchLaterView;
    private View switchAccountView;
}

/*
 * Binds the discover screen's views to DiscoverFragment's fields and wires its click handlers,
 * doing all the work in the constructor from the inflated root view. Required views are looked up
 * by id and cast to the field type, so a missing id or a wrong view type fails at bind time. The
 * login button and the avatar both call onActionLogin. The search, notifications, shorts and
 * drawer views are kept only to carry their listeners.
 */
package com.aldator.app.fragments.discover;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldator.app.R;
import com.google.android.material.tabs.TabLayout;

public class DiscoverFragment_ViewBinding implements Unbinder {
    /**
     * Releases nothing; the listeners and fragment fields set in the constructor stay in place.
     */
    @Override
    public void unbind() {
    }

    public DiscoverFragment_ViewBinding(final DiscoverFragment fragment, View source) {
        fragment.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        fragment.viewPager = Utils.castView(Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'", ViewPager.class);

        // The description names both the field and the handler, so a lookup failure message points
        // at either use of this view.
        fragment.actionLogin = Utils.castView(Utils.findRequiredView(source, R.id.action_login,
                        "field 'actionLogin' and method 'onActionLogin'"),
                R.id.action_login, "field 'actionLogin'", ImageButton.class);
        actionLoginView = fragment.actionLogin;

        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not push two screens.
        actionLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onActionLogin();
            }
        });

        fragment.userAvatar = Utils.castView(Utils.findRequiredView(source, R.id.user_avatar,
                        "field 'userAvatar' and method 'onActionLogin'"),
                R.id.user_avatar, "field 'userAvatar'", ImageView.class);
        userAvatarView = fragment.userAvatar;

        // Tapping the avatar shown after login leads to the same handler as the login button.
        userAvatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onActionLogin();
            }
        });

        // These views are not fragment fields; they are looked up only to attach listeners that
        // call the matching fragment method.
        searchView = Utils.findRequiredView(source, R.id.search_view, "method 'onSearch'");
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onSearch();
            }
        });
        notificationsView = Utils.findRequiredView(source, R.id.action_notifications, "method 'onActionNotifications'");
        notificationsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onActionNotifications();
            }
        });

        shortsView = Utils.findRequiredView(source, R.id.action_shorts, "method 'onActionShorts'");
        shortsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onActionShorts();
            }
        });

        navDrawerMenuView = Utils.findRequiredView(source, R.id.nav_drawer_menu, "method 'onNavDrawerMenu'");
        navDrawerMenuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onNavDrawerMenu();
            }
        });
    }

    private View actionLoginView;
    private View userAvatarView;
    private View searchView;
    private View notificationsView;
    private View shortsView;
    private View navDrawerMenuView;
}

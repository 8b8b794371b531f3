/*
 * Hosts the discover screen: a tab pager filled by a local adapter, plus toolbar actions for
 * search, shorts, notifications, the drawer and the account. On view setup it requests the account
 * from the REST API and walks the response down to the active account header; if any level is
 * missing it shows the login button and hides the avatar. When the header is present it stores the
 * name, email and avatar URL in string preferences and, if a thumbnail exists, shows the avatar
 * instead of the login button. The generated binding class attaches the click handlers, and
 * onDestroy disposes the request's subscription.
 */
package com.aldator.app.fragments.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;
import com.aldator.app.util.AccountHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldator.app.App;
import com.aldator.app.R;
import com.aldator.app.activities.MainActivity;
import com.aldator.app.base.BaseFragment;
import com.aldator.app.download.ui.adapter.LocalAdapter;
import com.aldator.app.fragments.account.AccountFragment;
import com.aldator.app.fragments.notifications.NotificationFragment;
import com.aldator.app.fragments.shorts.ShortsFragment;
import com.aldator.app.models.request.account.AccountRequest;
import com.aldator.app.models.response.account.AccountResponse;
import com.aldator.app.models.response.account.ActiveAccountHeaderRenderer;
import com.aldator.app.models.response.account.Header;
import com.aldator.app.models.response.account.MultiPageMenuRenderer;
import com.aldator.app.models.response.account.OpenPopupAction;
import com.aldator.app.models.response.account.Popup;
import com.aldator.app.retrofit.Retrofit2;
import com.aldator.app.util.ServiceHelper;
import com.google.android.material.tabs.TabLayout;
import com.aldator.app.util.NavigationHelper;
import com.aldator.app.Utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.aldator.app.util.ImageUtils;

public class DiscoverFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.action_login)
    public ImageButton actionLogin;
    @BindView(R.id.user_avatar)
    public ImageView userAvatar;
    /**
     * Holds the account request so it can be cancelled when the fragment is destroyed.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Uses the child fragment manager so the pager's pages belong to this fragment rather than
        // to the activity.
        var localAdapter = new LocalAdapter(getChildFragmentManager(), activity, 1);
        viewPager.setAdapter(localAdapter);
        // Builds one tab per adapter page and takes the tab titles from the adapter.
        tabLayout.setupWithViewPager(viewPager);

        AccountRequest request = new AccountRequest();

        var observable = Retrofit2.restApi().getAccount(request)
                .compose(Retrofit2.applySchedulers());

        // A failed request is handled like a missing account, by showing the login button.
        Disposable observer = observable.subscribe(response -> {
            // Only the first action is read; a null response or an empty action list counts as
            // logged out.
            if (response == null || response.getActions() == null || response.getActions().isEmpty()) {
                hideAccountInfo();
                return;
            }

            OpenPopupAction openPopupAction = response.getActions().get(0).getOpenPopupAction();
            if (openPopupAction == null) {
                hideAccountInfo();
                return;
            }

            Popup popup = openPopupAction.getPopup();
            if (popup == null) {
                hideAccountInfo();
                return;
            }

            MultiPageMenuRenderer multiPageMenuRenderer = popup.getMultiPageMenuRenderer();
            if (multiPageMenuRenderer == null) {
                hideAccountInfo();
                return;
            }

            Header header = multiPageMenuRenderer.getHeader();
            if (header == null) {
                hideAccountInfo();
                return;
            }

            ActiveAccountHeaderRenderer activeAccountHeaderRenderer = header.getActiveAccountHeaderRenderer();
            if (activeAccountHeaderRenderer == null) {
                hideAccountInfo();
                return;
            }

            // Name and email are each stored only when present; if one is absent, any value stored
            // earlier under its key stays as it was.
            if (activeAccountHeaderRenderer.getAccountName() != null) {
                Utils.setStringPrefs(App.applicationContext, "USER_NAME",
                        activeAccountHeaderRenderer.getAccountName().getSimpleText());
            }

            if (activeAccountHeaderRenderer.getEmail() != null) {
                Utils.setStringPrefs(App.applicationContext, "USER_EMAIL",
                        activeAccountHeaderRenderer.getEmail().getSimpleText());
            }

            // Only the first thumbnail's URL is used; if there are no thumbnails, neither the
            // avatar nor the login button changes visibility.
            if (activeAccountHeaderRenderer.getAccountPhoto() != null && activeAccountHeaderRenderer
                    .getAccountPhoto().getThumbnails() != null && !activeAccountHeaderRenderer.getAccountPhoto().getThumbnails().isEmpty()) {
                String avatar = activeAccountHeaderRenderer.getAccountPhoto().getThumbnails().get(0).getUrl();
                Utils.setStringPrefs(App.applicationContext, "USER_AVATAR", avatar);
                ImageUtils.loadAvatar(activity, userAvatar, avatar);
                userAvatar.setVisibility(View.VISIBLE);
                actionLogin.setVisibility(View.INVISIBLE);
            }
        }, throwable -> hideAccountInfo());
        compositeDisposable.add(observer);
    }

    /**
     * INVISIBLE rather than GONE keeps the avatar's space in the layout while the login button
     * takes its place.
     */
    public void hideAccountInfo() {
        userAvatar.setVisibility(View.INVISIBLE);
        actionLogin.setVisibility(View.VISIBLE);
    }

    /**
     * Wired to the drawer view by the binding class; the cast requires the host activity to be
     * MainActivity.
     */
    @OnClick
    public void onNavDrawerMenu() {
        ((MainActivity) activity).openDrawerMenu();
    }

    @OnClick
    public void onSearch() {
        // Opens search for the currently selected service with an empty query.
        NavigationHelper.openSearchFragment(getFM(), ServiceHelper.getSelectedServiceId(activity), "");
    }

    @OnClick
    public void onActionShorts() {
        var tr = NavigationHelper.defaultTransaction(getFM());
        tr.replace(R.id.fragment_holder, new ShortsFragment(), null);
        // Named so the entry can be found or popped by name; the notifications and account screens
        // push unnamed entries.
        tr.addToBackStack("shorts_fragment_tag");
        tr.commit();
    }

    @OnClick
    public void onActionNotifications() {
        var tr = NavigationHelper.defaultTransaction(getFM());
        tr.replace(R.id.fragment_holder, new NotificationFragment(), null);
        tr.addToBackStack(null);
        tr.commit();
    }

    @OnClick
    public void onActionLogin() {
        // Logged-in users go to the account screen on the back stack; everyone else goes to the
        // pre-login flow. Both the login button and the avatar call this.
        if (AccountHelper.isLoggedIn()) {
            var tr = NavigationHelper.defaultTransaction(getFM());
            tr.replace(R.id.fragment_holder, new AccountFragment(), null);
            tr.addToBackStack(null);
            tr.commit();
        } else NavigationHelper.openPreLoginFragment(getFM());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Turns off the up arrow while this fragment's menu is created; nothing is inflated into
        // the menu.
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels the pending account request so its callback cannot touch views after
        // destruction; the clear that follows has nothing left to remove.
        compositeDisposable.dispose();
        compositeDisposable.clear();
    }
}

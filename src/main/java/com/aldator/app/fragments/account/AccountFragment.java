/*
 * Shows the signed-in account's name, email and avatar, with menu rows leading to library,
 * subscription, account-switch and sign-out actions. initViews sets up the toolbar and a listener
 * for the switch-account result, then calls getAccount. getAccount requests the account menu,
 * walks the nested response down to the active account header, fills the views and stores each
 * value in preferences. When that header has no email, a second request for the account overview
 * supplies it. onCreate saves the current cookies under "COOKIE_COPY" so that a switch screen
 * returning without a switch can restore them into "COOKIE", and every subscription goes into
 * compositeDisposable, which onDestroy disposes.
 */
package com.aldator.app.fragments.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.work.WorkManager;
import com.aldator.app.util.AccountHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldator.app.App;
import com.aldator.app.R;
import com.aldator.app.base.BaseFragment;
import com.aldator.app.fragments.BackPressable;
import com.aldator.app.fragments.library.history.WatchHistoryFragment;
import com.aldator.app.fragments.library.playlists.LibraryPlaylistsFragment;
import com.aldator.app.fragments.library.watchlater.WatchLaterFragment;
import com.aldator.app.fragments.login.SwitchAccountFragment;
import com.aldator.app.fragments.subscription.feeds.FeedsFragment;
import com.aldator.app.models.request.account.AccountInfoRequest;
import com.aldator.app.models.request.account.AccountRequest;
import com.aldator.app.models.response.account.AccountResponse;
import com.aldator.app.models.response.account.ActiveAccountHeaderRenderer;
import com.aldator.app.models.response.account.Header;
import com.aldator.app.models.response.account.MultiPageMenuRenderer;
import com.aldator.app.models.response.account.OpenPopupAction;
import com.aldator.app.models.response.account.Popup;
import com.aldator.app.models.response.account2.AccountInfoResponse;
import com.aldator.app.models.response.account2.BodyText;
import com.aldator.app.models.response.account2.ContentsItem;
import com.aldator.app.models.response.account2.PageIntroductionRenderer;
import com.aldator.app.models.response.account2.TabRenderer;
import com.aldator.app.retrofit.Retrofit2;
import com.google.common.base.Ascii;
import com.google.common.base.Preconditions;
import com.aldator.app.util.NavigationHelper;
import com.aldator.app.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import org.jsoup.select.Collector;

import com.aldator.app.util.ImageUtils;

/**
 * onBackPressed always pops one entry from the fragment manager's back stack and reports the press
 * as handled, so this screen never falls through to the default back behaviour.
 */
public class AccountFragment extends BaseFragment implements BackPressable {
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;

    @BindView(R.id.user_name)
    TextView tvUserName;

    @BindView(R.id.user_avatar)
    ImageView imgUserAvatar;

    @BindView(R.id.user_email)
    TextView tvUserEmail;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Hidden while an account request is in flight and shown again when it ends, whether it
     * succeeded or failed.
     */
    @BindView(R.id.content)
    View content;

    /**
     * Shown only when the account request fails; any successful response hides it, even one that
     * carries no account data.
     */
    @BindView(R.id.error_panel)
    View errorView;

    /**
     * Holds the subscriptions of the account request and of any overview request it starts;
     * disposed in onDestroy so results arriving afterwards are not delivered.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_account, container, false);
        // Assigns the @BindView fields and @OnClick handlers through AccountFragment_ViewBinding;
        // those fields stay null until this runs.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Snapshot of the cookies taken before the user can open the switch-account screen; the
        // result listener in initViews restores it when no switch happened.
        Utils.setStringPrefs(activity, "COOKIE_COPY", AccountHelper.getCookies());
    }

    @Override
    public void initViews(@NonNull View rootView, Bundle savedInstanceState) {
        toolbar.setTitle(R.string.account_settings);
        // The toolbar's navigation icon behaves exactly like the back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Account Switched Listener
        getParentFragmentManager().setFragmentResultListener("SWITCHED_ACCOUNT_KEY", this,
                new FragmentResultListener() {
                    @Override
                    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                        // getBoolean yields false when the key is absent, so a result without the
                        // flag takes the restore branch.
                        boolean isSwitchedAccount = result.getBoolean("SWITCHED_ACCOUNT");
                        if (isSwitchedAccount) {
                            // After a real switch the stored copy belongs to the old account, so
                            // the new account's cookies take its place.
                            Utils.setStringPrefs(activity, "COOKIE_COPY", AccountHelper.getCookies());
                        } else {
                            // An absent snapshot reads as "", which is then written as the cookie
                            // value.
                            String cookies = PreferenceManager.getDefaultSharedPreferences(activity).getString("COOKIE_COPY", "");
                            // Puts the cookies saved in onCreate back as the "COOKIE" preference
                            // of the application context.
                            Utils.setStringPrefs(App.applicationContext, "COOKIE", cookies);
                        }
                        // Reloads in both branches so the views show whichever account is active
                        // now.
                        getAccount();
                    }
                });

        // First load; the same method runs again after each switch-account result.
        getAccount();
    }

    /**
     * Sends an AccountRequest and reads only
     * actions[0].openPopupAction.popup.multiPageMenuRenderer.header.activeAccountHeaderRenderer; a
     * null at any step skips every view update, leaving earlier values on screen. Name, email and
     * avatar are each checked on their own, so one missing value does not block the others. Each
     * call adds a new disposable to compositeDisposable.
     */
    public final void getAccount() {
        final AccountRequest accountRequest = new AccountRequest();
        Observable<AccountResponse> observable = Retrofit2.restApi().getAccount(accountRequest).compose(Retrofit2.applySchedulers())
                .doOnSubscribe(disposable -> {
                    // Runs on subscribe, before the response arrives, so the loading state covers
                    // the whole request.
                    progressBar.setVisibility(View.VISIBLE);
                    content.setVisibility(View.GONE);
                })
                .doOnTerminate(() -> {
                    // doOnTerminate fires on both success and error, so the content always
                    // reappears; the error panel is handled separately by the subscriber.
                    progressBar.setVisibility(View.GONE);
                    content.setVisibility(View.VISIBLE);
                });
        Disposable disposable = observable.subscribe((accountResponse) -> {
            // An empty or null action list skips all updates but still reaches the line that hides
            // the error panel.
            if (accountResponse != null && accountResponse.getActions() != null && !accountResponse.getActions().isEmpty()) {
                OpenPopupAction openPopupAction = accountResponse.getActions().get(0).getOpenPopupAction();
                if (openPopupAction != null) {
                    Popup popup = openPopupAction.getPopup();
                    if (popup != null) {
                        MultiPageMenuRenderer multiPageMenuRenderer = popup.getMultiPageMenuRenderer();
                        if (multiPageMenuRenderer != null) {
                            Header header = multiPageMenuRenderer.getHeader();
                            if (header != null) {
                                ActiveAccountHeaderRenderer activeAccountHeaderRenderer = header.getActiveAccountHeaderRenderer();
                                if (activeAccountHeaderRenderer != null) {
                                    if (activeAccountHeaderRenderer.getAccountName() != null) {
                                        String username = activeAccountHeaderRenderer.getAccountName().getSimpleText();
                                        tvUserName.setText(username);
                                        // The name is also persisted under "USER_NAME" in the
                                        // application context's preferences, not only shown.
                                        Utils.setStringPrefs(App.applicationContext, "USER_NAME", username);
                                    }

                                    if (activeAccountHeaderRenderer.getEmail() != null) {
                                        String email = activeAccountHeaderRenderer.getEmail().getSimpleText();
                                        tvUserEmail.setText(email);
                                        Utils.setStringPrefs(App.applicationContext, "USER_EMAIL", email);
                                    } else {
                                        // No email in the account header, read it from the account overview page
                                        final AccountInfoRequest infoRequest = new AccountInfoRequest();
                                        // This nested request runs on its own: the avatar below is
                                        // loaded without waiting for it, and the email appears
                                        // whenever it answers.
                                        Observable<AccountInfoResponse> infoResponseObservable = Retrofit2.restApi().getAccountOverview(infoRequest).compose(Retrofit2.applySchedulers());
                                        Disposable infoDisposable = infoResponseObservable.subscribe((accountInfoResponse) -> {
                                            // Follows
                                            // contents.twoColumnBrowseResultsRenderer.tabs[0].tabRenderer.content.sectionListRenderer.contents[0].itemSectionRenderer.contents[0].pageIntroductionRenderer.bodyText.runs;
                                            // a null or empty step anywhere leaves the email
                                            // unset.
                                            if (accountInfoResponse != null && accountInfoResponse.getContents() != null && accountInfoResponse.getContents().getTwoColumnBrowseResultsRenderer() != null &&
                                                    accountInfoResponse.getContents().getTwoColumnBrowseResultsRenderer().getTabs() != null &&
                                                    !accountInfoResponse.getContents().getTwoColumnBrowseResultsRenderer().getTabs().isEmpty() &&
                                                    accountInfoResponse.getContents().getTwoColumnBrowseResultsRenderer().getTabs().get(0) != null) {

                                                TabRenderer tabRenderer = accountInfoResponse.getContents().getTwoColumnBrowseResultsRenderer().getTabs().get(0).getTabRenderer();
                                                if (tabRenderer != null && tabRenderer.getContent() != null && tabRenderer.getContent().getSectionListRenderer() != null) {
                                                    List<ContentsItem> contentsItemList = tabRenderer.getContent().getSectionListRenderer().getContents();
                                                    if (contentsItemList != null && !contentsItemList.isEmpty()) {
                                                        ContentsItem contentsItem = contentsItemList.get(0);
                                                        if (contentsItem != null && contentsItem.getItemSectionRenderer() != null &&
                                                                contentsItem.getItemSectionRenderer().getContents() != null && !contentsItem.getItemSectionRenderer().getContents().isEmpty()) {
                                                            PageIntroductionRenderer pageIntroductionRenderer = contentsItem.getItemSectionRenderer().getContents().get(0).getPageIntroductionRenderer();
                                                            if (pageIntroductionRenderer != null) {
                                                                BodyText bodyText = pageIntroductionRenderer.getBodyText();
                                                                if (bodyText != null && bodyText.getRuns() != null) {
                                                                    // The email is the text of the second run, index 1;
                                                                    // with zero or one run nothing is set, and with
                                                                    // three runs the middle one is used.
                                                                    if (bodyText.getRuns().size() > 1) {
                                                                        String email = bodyText.getRuns().get(1).getText();
                                                                        tvUserEmail.setText(email);
                                                                        Utils.setStringPrefs(App.applicationContext, "USER_EMAIL", email);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }, error -> {
                                        });
                                        // Errors of this request are ignored, so a failure leaves
                                        // the email field as it was and does not show the error
                                        // panel.
                                        compositeDisposable.add(infoDisposable);
                                    }

                                    if (activeAccountHeaderRenderer.getAccountPhoto() != null && activeAccountHeaderRenderer.getAccountPhoto().getThumbnails() != null) {
                                        if (!activeAccountHeaderRenderer.getAccountPhoto().getThumbnails().isEmpty()) {
                                            // Only the first thumbnail's URL is used, both for the
                                            // stored "USER_AVATAR" value and for the image.
                                            String avatar = activeAccountHeaderRenderer.getAccountPhoto().getThumbnails().get(0).getUrl();
                                            Utils.setStringPrefs(App.applicationContext, "USER_AVATAR", avatar);
                                            ImageUtils.loadAvatar(activity, imgUserAvatar, avatar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached after any successful response, including one whose header was missing.
            errorView.setVisibility(View.GONE);
        }, e -> errorView.setVisibility(View.VISIBLE));
        // Registered so onDestroy can dispose it along with any overview request.
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels every request still running; a disposed CompositeDisposable also
        // disposes anything added later straight away.
        compositeDisposable.dispose();
        compositeDisposable.clear();
    }

    @OnClick({R.id.sign_out})
    public void onSignOut() {
        // removeAllCookies works asynchronously, so AccountHelper.signOut, the toast and leaving
        // the screen run only in its callback, once removal has finished; the boolean result is
        // not checked.
        CookieManager.getInstance().removeAllCookies(removed -> {
            AccountHelper.signOut();
            Toast.makeText(activity, R.string.sign_out_successfully, Toast.LENGTH_SHORT).show();
            onBackPressed();
        });
    }

    @OnClick({R.id.menu_playlist})
    public void onSavedPlaylist() {
        // Each menu handler follows this pattern: replace fragment_holder with a new fragment and
        // add the transaction to the back stack without a name, so back returns to this screen.
        FragmentTransaction fragmentTransaction = NavigationHelper.defaultTransaction(getFM());
        fragmentTransaction.replace(R.id.fragment_holder, new LibraryPlaylistsFragment(), null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @OnClick({R.id.menu_watch_later})
    public void onWatchLater() {
        FragmentTransaction fragmentTransaction = NavigationHelper.defaultTransaction(getFM());
        fragmentTransaction.replace(R.id.fragment_holder, new WatchLaterFragment(), null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @OnClick({R.id.menu_watch_history})
    public void onWatchHistory() {
        FragmentTransaction fragmentTransaction = NavigationHelper.defaultTransaction(getFM());
        fragmentTransaction.replace(R.id.fragment_holder, new WatchHistoryFragment(), null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @OnClick({R.id.switch_account})
    public void onSwitchAccount() {
        FragmentTransaction fragmentTransaction = NavigationHelper.defaultTransaction(getFM());
        // Results posted under "SWITCHED_ACCOUNT_KEY" on the parent fragment manager reach the
        // listener set in initViews, which restores or refreshes the cookies and reloads the
        // account.
        fragmentTransaction.replace(R.id.fragment_holder, new SwitchAccountFragment(), null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @OnClick({R.id.menu_subscription})
    public void onMenuSubscription() {
        FragmentTransaction fragmentTransaction = NavigationHelper.defaultTransaction(getFM());
        // The subscription feed screen opens the same way as the library screens above.
        fragmentTransaction.replace(R.id.fragment_holder, new FeedsFragment(), null);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onBackPressed() {
        // Also called by the toolbar icon and after sign-out, so all three leave this screen the
        // same way.
        getFM().popBackStack();
        return true;
    }
}

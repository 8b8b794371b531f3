/*
 * Signs a user in through a Google sign-in page shown in an embedded WebView. The WebViewClient
 * shows a progress bar for each page, which the WebChromeClient advances. After every finished
 * page it copies that page's cookies into the "COOKIE" preference and puts the page's title and
 * URL in the toolbar. When YouTube's mobile home page finishes with a login present, it clears the
 * stream cache, posts a true "SWITCHED_ACCOUNT" result, pops itself and reloads any
 * HomepageFragment inside a DiscoverFragment left on top.
 */
package com.aldator.app.fragments.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;
import com.aldator.app.util.AccountHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldator.app.App;
import com.aldator.app.R;
import com.aldator.app.base.BaseFragment;
import com.aldator.app.fragments.BackPressable;
import com.aldator.app.fragments.discover.DiscoverFragment;
import com.aldator.app.fragments.home.HomepageFragment;
import com.aldator.app.util.Constants;
import com.aldator.app.util.ExtractorHelper;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.common.base.Preconditions;
import com.aldator.app.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginFragment extends BaseFragment implements BackPressable {

    @BindView(R.id.progress_indicator)
    LinearProgressIndicator progressIndicator;

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.default_toolbar)
    Toolbar toolbar;

    /**
     * Reads the three bound fields, so it depends on ButterKnife.bind in onCreateView having run
     * already; both clients are set before the loadUrl at the end, so the first page's events
     * reach them.
     */
    @Override
    public final void initViews(View rootView, Bundle savedInstanceState) {
        toolbar.setTitle(R.string.sign_in);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            // Each new page restarts the bar at 0 and shows it; onProgressChanged then moves it,
            // and onPageFinished sets 100 and hides it.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressIndicator.setProgress(0);
                progressIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                // getCookie gives the cookies that apply to this page's URL as one string, or null
                // when there are none; since this runs for every finished page, the preference
                // ends up holding the last page's cookies.
                String cookie = cookieManager.getCookie(url);
                cookieManager.flush();

                Utils.setStringPrefs(App.applicationContext, "COOKIE", cookie);

                progressIndicator.setProgress(100);
                progressIndicator.setVisibility(View.GONE);

                toolbar.setTitle(view.getTitle());
                toolbar.setSubtitle(url);

                if (url.equals("https://m.youtube.com/") && AccountHelper.isLoggedIn()) {
                    // The cache clear runs on the io scheduler and is not awaited; its result and
                    // any error are dropped, and the code below runs at once.
                    ExtractorHelper.clearStreamCache(Constants.YOUTUBE_SERVICE_ID)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                            }, throwable -> {
                            });

                    Bundle result = new Bundle();
                    result.putBoolean("SWITCHED_ACCOUNT", true);
                    if (getFM() != null) {
                        // The result is stored under "SWITCHED_ACCOUNT_KEY" before the pop, so a
                        // listener registered on this manager for that key receives true once it
                        // is started.
                        getFM().setFragmentResult("SWITCHED_ACCOUNT_KEY", result);
                        // The immediate pop removes this fragment synchronously, so
                        // executePendingTransactions and findFragmentById below see the screen
                        // beneath it.
                        getFM().popBackStackImmediate();
                    }

                    // The screen that opened this one may close itself too (PreLoginFragment
                    // does); once it has, the home feed under Discover reloads for the account.
                    activity.getSupportFragmentManager().executePendingTransactions();
                    // Only a DiscoverFragment in fragment_holder is inspected, and each
                    // HomepageFragment among its children gets reloadContent; any other top
                    // fragment means nothing is reloaded.
                    Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
                    if (top instanceof DiscoverFragment) {
                        for (Fragment child : top.getChildFragmentManager().getFragments()) {
                            if (child instanceof HomepageFragment) ((HomepageFragment) child).reloadContent();
                        }
                    }
                }
            }

            // Returning false from both overloads lets the WebView load every link itself instead
            // of handing it to another app; older Android versions call the String overload.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressIndicator.setProgress(newProgress);
            }
        });

        String loginUrl = "https://accounts.google.com/ServiceLogin?service=youtube&uilel=3&passive=true&continue=https%3A%2F%2Fwww.youtube.com%2Fsignin%3Faction_handle_signin%3Dtrue%26app%3Ddesktop%26hl%3Den%26next%3Dhttps%253A%252F%252Fwww.youtube.com%252F&hl=en&ec=65620";

        // Session cookies left from before are cleared once, before the first page, so none that
        // the sign-in pages set is lost midway.
        CookieManager.getInstance().removeSessionCookies(null);
        webView.loadUrl(loginUrl);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public final boolean onBackPressed() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = activity.getCurrentFocus();
            if (view == null) view = new View(activity);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Back walks the WebView's own page history; on the first page nothing is consumed and
        // false is returned.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

}

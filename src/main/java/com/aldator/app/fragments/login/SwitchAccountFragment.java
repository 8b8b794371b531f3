package com.aldator.app.fragments.login;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.work.WorkManager;
import com.aldator.app.util.AccountHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldator.app.App;
import com.aldator.app.R;
import com.aldator.app.base.BaseFragment;
import com.aldator.app.fragments.BackPressable;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.common.base.Preconditions;
import com.aldator.app.Utils;

public class SwitchAccountFragment extends BaseFragment implements BackPressable {

    @BindView(R.id.progress_indicator)
    LinearProgressIndicator progressIndicator;

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.default_toolbar)
    Toolbar toolbar;

    @Override
    public final void initViews(View rootView, Bundle savedInstanceState) {
        toolbar.setTitle(R.string.switch_account);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Third-party cookies are accepted for this WebView, the current store is flushed to
        // storage, and then every cookie is removed; removeAllCookies is asynchronous with an
        // empty callback, so the page load below does not wait for it.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        CookieManager.getInstance().flush();
        CookieManager.getInstance().removeAllCookies(value -> {
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressIndicator.setProgress(0);
                progressIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressIndicator.setProgress(100);
                progressIndicator.setVisibility(View.GONE);

                toolbar.setTitle(view.getTitle());
                toolbar.setSubtitle(url);

                if (url.equals("https://m.youtube.com/")) {
                    String cookie = CookieManager.getInstance().getCookie("https://www.youtube.com");
                    Utils.setStringPrefs(App.applicationContext, "COOKIE", cookie);
                    if (AccountHelper.isLoggedIn()) {
                        Toast.makeText(activity, activity.getString(R.string.sign_in_successfully), Toast.LENGTH_SHORT).show();
                        Bundle result = new Bundle();
                        result.putBoolean("SWITCHED_ACCOUNT", true);
                        if (getFM() != null) {
                            getFM().setFragmentResult("SWITCHED_ACCOUNT_KEY", result);
                            getFM().popBackStack();
                        }
                    }
                }
            }

            // Returning false keeps each link loading inside this WebView.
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

        // clearCache(true) also deletes the cached disk files and clearHistory empties the back
        // history, so the load below starts with neither.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl("https://accounts.google.com/AddSession?continue=https%3A%2F%2Fwww.youtube.com%2Fsignin%3Faction_handle_signin%3Dtrue%26app%3Ddesktop%26hl%3Den%26next%3D%252F&hl=en&passive=false&service=youtube&uilel=0");
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_switch_account, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public final boolean onBackPressed() {
        // Every back, from the system key or the toolbar's navigation, reports false before
        // popping, and true is returned only when getFM() gives a manager; unlike LoginFragment,
        // the WebView's page history is not walked.
        Bundle result = new Bundle();
        result.putBoolean("SWITCHED_ACCOUNT", false);
        if (getFM() != null) {
            getFM().setFragmentResult("SWITCHED_ACCOUNT_KEY", result);
            getFM().popBackStack();
            return true;
        }
        return false;
    }

}

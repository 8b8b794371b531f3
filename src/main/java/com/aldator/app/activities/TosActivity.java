/*
 * Shows a page in a WebView, taking the toolbar title from the TITLE extra and the address from
 * the URL extra, with the toolbar's up arrow acting as back. Bundled app assets are made reachable
 * through a WebViewAssetLoader handed to LocalContentWebViewClient, and the page is loaded only
 * after that client is set. A missing appbar or webView in the layout makes onCreate throw with
 * that view's resource name.
 */
package com.aldator.app.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import com.aldator.app.databinding.ActivityTosBinding;
import androidx.viewbinding.ViewBindings;
import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;
import androidx.appcompat.app.ActionBar;

import com.aldator.app.R;
import com.aldator.app.base.BaseActivity;
import com.aldator.app.util.LocalContentWebViewClient;
import com.aldator.app.util.ThemeHelper;

import java.util.ArrayList;


public class TosActivity extends BaseActivity {
    public ActivityTosBinding binding;
    public String title;
    public String url;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeHelper.getSettingsThemeStyle(this));
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_tos, null, false);
        // missingId names appbar until appbar is found and then webView, so the exception reports
        // whichever required view was checked and absent.
        int missingId = R.id.appbar;
        if (ViewBindings.findChildViewById(view, R.id.appbar) != null) {
            missingId = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(view, R.id.webView);
            if (webView != null) {
                CoordinatorLayout root = (CoordinatorLayout) view;
                binding = new ActivityTosBinding(root, webView);
                setContentView(root);

                // The feature check comes first because WebSettingsCompat rejects this call on
                // WebView versions that lack algorithmic darkening.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                    WebSettings settings = binding.webView.getSettings();
                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, true);
                }
                title = getIntent().getStringExtra("TITLE");
                url = getIntent().getStringExtra("URL");

                // The toolbar is looked up after setContentView, since default_toolbar must come
                // from the activity_tos layout just set.
                Toolbar toolbar = findViewById(R.id.default_toolbar);
                setSupportActionBar(toolbar);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(title);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setDisplayShowTitleEnabled(true);
                }
                toolbar.setNavigationOnClickListener(v -> onBackPressed());

                WebSettings webSettings = binding.webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                // Pages loaded from file URLs may not read other file URLs or content from any
                // other origin.
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);

                // Serve bundled assets under the "/assets/" path
                ArrayList<Pair> pathHandlers = new ArrayList<>();
                WebViewAssetLoader.AssetsPathHandler assetsPathHandler = new WebViewAssetLoader.AssetsPathHandler(this);
                pathHandlers.add(new Pair("/assets/", assetsPathHandler));
                WebViewAssetLoader.Builder assetLoaderBuilder = new WebViewAssetLoader.Builder();
                // The list holds raw Pairs, so each entry is cast back to a path string and an
                // assets handler; with its one entry, requests for paths under /assets/ map to
                // files in the app's assets.
                for (Pair pair : pathHandlers) {
                    String path = (String) pair.first;
                    WebViewAssetLoader.AssetsPathHandler handler = (WebViewAssetLoader.AssetsPathHandler) pair.second;
                    assetLoaderBuilder.addPathHandler(path, handler);
                }
                WebViewAssetLoader assetLoader = assetLoaderBuilder.build();

                // The client is set before loadUrl, so the first request already goes through it.
                binding.webView.setWebViewClient(new LocalContentWebViewClient(assetLoader));

                binding.webView.loadUrl(url);
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

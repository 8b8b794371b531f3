package com.aldator.app.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import androidx.room.RxRoom$2;
import androidx.viewbinding.ViewBindings;
import androidx.webkit.WebViewAssetLoader$AssetsPathHandler;
import androidx.webkit.WebViewAssetLoader$PathMatcher;
import androidx.webkit.internal.AssetHelper;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator$LAZY_COMPAT_CONVERTER_HOLDER;

import com.aldator.app.R;
import com.aldator.app.base.BaseActivity;
import com.aldator.app.util.LocalContentWebViewClient;
import com.google.android.material.appbar.AppBarLayout;
import com.google.common.base.Ascii;
import com.google.common.math.IntMath;

import java.util.ArrayList;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.jsoup.helper.Validate;

/**
 * Shows the page from the "URL" intent extra in a WebView, titled with the "TITLE" extra. Requests
 * under "/assets/" are served from the app's bundled assets.
 */
public class TosActivity extends BaseActivity {
    public RxRoom$2 binding;
    public String title;
    public String url;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(IntMath.getSettingsThemeStyle(this));
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_tos, null, false);
        int missingId = R.id.appbar;
        if ((AppBarLayout) ViewBindings.findChildViewById(R.id.appbar, view) != null) {
            missingId = R.id.webView;
            WebView webView = (WebView) ViewBindings.findChildViewById(R.id.webView, view);
            if (webView != null) {
                CoordinatorLayout root = (CoordinatorLayout) view;
                binding = new RxRoom$2(25, webView, root);
                setContentView(root);

                // Darkening is requested only when the feature check passes. If the WebView still
                // reports it unsupported, the exception thrown ends onCreate before the page
                // loads.
                if (Validate.isFeatureSupported("ALGORITHMIC_DARKENING")) {
                    WebSettings settings = ((WebView) binding.val$maybe).getSettings();
                    if (WebViewFeatureInternal.ALGORITHMIC_DARKENING.isSupportedByWebView()) {
                        ((WebSettingsBoundaryInterface) ViewBindings.castToSuppLibClass(WebSettingsBoundaryInterface.class, ((WebkitToCompatConverterBoundaryInterface) WebViewGlueCommunicator$LAZY_COMPAT_CONVERTER_HOLDER.INSTANCE.val$maybe).convertSettings(settings))).setAlgorithmicDarkeningAllowed(true);
                    } else {
                        throw WebViewFeatureInternal.getUnsupportedOperationException();
                    }
                }
                // Both extras are read without defaults and are null if the caller omits them.
                title = getIntent().getStringExtra("TITLE");
                url = getIntent().getStringExtra("URL");

                // The toolbar comes from findViewById, not the binding, so it must be in the
                // inflated layout or setNavigationOnClickListener throws.
                Toolbar toolbar = (Toolbar) findViewById(R.id.default_toolbar);
                setSupportActionBar(toolbar);
                Ascii actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(title);
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setDisplayShowTitleEnabled(true);
                }
                // The toolbar's up arrow behaves like the back button.
                toolbar.setNavigationOnClickListener(v -> onBackPressed());

                WebSettings webSettings = ((WebView) binding.val$maybe).getSettings();
                // JavaScript is on, but pages loaded from file URLs cannot read other files or
                // other origins. Local content is reached through the "/assets/" handler instead.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);

                // Serve bundled assets under the "/assets/" path
                ArrayList<Pair> pairArrayList = new ArrayList<>();
                // AssetHelper needs the context assigned below before the handler can open asset
                // files.
                WebViewAssetLoader$AssetsPathHandler assetsPathHandler = new WebViewAssetLoader$AssetsPathHandler();
                AssetHelper assetHelper = new AssetHelper();
                assetHelper.mContext = this;
                assetsPathHandler.mAssetHelper = assetHelper;
                pairArrayList.add(new Pair("/assets/", assetsPathHandler));
                ArrayList pathMatchers = new ArrayList();
                // Each prefix and handler pair becomes one PathMatcher, so adding a pair to the
                // list registers another path with no other change.
                for (Pair pair : pairArrayList) {
                    String path = (String) pair.first;
                    WebViewAssetLoader$AssetsPathHandler handler = (WebViewAssetLoader$AssetsPathHandler) pair.second;
                    pathMatchers.add(new WebViewAssetLoader$PathMatcher(path, handler));
                }
                // The matchers are handed to LocalContentWebViewClient, which is set before
                // loadUrl so the first request already goes through it.
                RxRoom$2 WebViewAssetsLoader = new RxRoom$2(1, pathMatchers);

                ((WebView) binding.val$maybe).setWebViewClient(new LocalContentWebViewClient(WebViewAssetsLoader));

                ((WebView) binding.val$maybe).loadUrl(url);
                return;
            }
        }
        // Reached only when a required view is missing. The thrown message carries that view's
        // resource name.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

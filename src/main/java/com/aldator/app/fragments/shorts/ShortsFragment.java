/*
 * Shows YouTube Shorts in an embedded WebView, with a progress bar and a shorts image while each
 * page loads and a banner ad in its own container. initViews uses the fields that onCreateView
 * binds, sets up the WebView's clients, settings and back key, then asks the REST API for a reel
 * item and opens the short it names. The request and the banner are kept in fields so that onPause
 * and onResume can pause and resume ad refresh and onDestroyView can release both.
 */
package com.aldator.app.fragments.shorts;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldator.app.ads.AdManager;
import org.schabi.newpipe.extractor.utils.JsonUtils;

import com.aldator.app.R;
import com.aldator.app.base.BaseFragment;
import com.aldator.app.models.request.shorts.ReelItemWatchRequest;
import com.aldator.app.retrofit.Retrofit2;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;

import io.reactivex.disposables.Disposable;

import java.io.IOException;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

public class ShortsFragment extends BaseFragment {
    @BindView(R.id.progress_indicator)
    LinearProgressIndicator progressIndicator;
    @BindView(R.id.closeButton)
    FloatingActionButton closeButton;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.shorts)
    ImageView ivShorts;
    @BindView(R.id.adViewContainer)
    FrameLayout adViewContainer;

    /**
     * Created only in initViews, so it is null before then and every lifecycle method checks it
     * first.
     */
    public LevelPlayBannerAdView bannerAdView;
    /** The start page lookup; disposed with the view, whose WebView it loads. */
    public Disposable reelDisposable;

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Does nothing when getFM() returns null.
        closeButton.setOnClickListener(view -> {
            if (getFM() != null) {
                getFM().popBackStack();
            }
        });

        // Each load shows the bar at 0 and the shorts image on start, then hides both when the
        // page finishes, so the image only covers the WebView while a page is loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressIndicator.setProgress(100);
                progressIndicator.setVisibility(View.GONE);
                ivShorts.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressIndicator.setProgress(0);
                progressIndicator.setVisibility(View.VISIBLE);
                ivShorts.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load every navigated URL itself, so links stay
                // inside this fragment.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Moves the bar with the page's 0 to 100 load progress between the start and
                // finish callbacks.
                progressIndicator.setProgress(newProgress);
            }
        });
        webView.setOnKeyListener((view, keyCode, event) -> {
            // Only the key-up of back is handled, so one press acts once. Page history is walked
            // first and the fragment is popped only when none is left. If getFM() is null the key
            // is not consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_UP && getFM() != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getFM().popBackStack();
                }
                return true;
            }

            return false;
        });

        // Scripts and DOM storage are on, media may start without a tap, and HTTPS pages may load
        // HTTP content.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Open the short named by the API response, or the shorts start page if that fails or
        // names no short
        reelDisposable = Retrofit2.restApi().reelItemWatch(new ReelItemWatchRequest())
                .compose(Retrofit2.applySchedulers())
                .subscribe(responseBody -> {
                    try {
                        String videoId = JsonUtils.toJsonObject(responseBody.string())
                                .getObject("overlay")
                                .getObject("reelPlayerOverlayRenderer")
                                .getObject("likeButton")
                                .getObject("likeButtonRenderer")
                                .getObject("target")
                                .getString("videoId", "");
                        webView.loadUrl("https://www.youtube.com/shorts/" + videoId);
                    } catch (ParsingException | IOException e) {
                        webView.loadUrl("https://www.youtube.com/shorts/");
                    }
                }, throwable -> webView.loadUrl("https://www.youtube.com/shorts/"));

        // The ad unit id comes from a string resource, and the view is kept in the field so the
        // lifecycle methods below can reach it.
        bannerAdView = new LevelPlayBannerAdView(activity, getString(R.string.is_banner_ad));
        AdManager.createBannerAd(adViewContainer, bannerAdView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shorts, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        // Stops ad refresh while the fragment is paused; onResume starts it again.
        if (bannerAdView != null) {
            bannerAdView.pauseAutoRefresh();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resumeAutoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // The banner is destroyed and the container cleared, and the pending request is disposed,
        // all before super.onDestroyView.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (adViewContainer != null) {
            adViewContainer.removeAllViews();
        }
        if (reelDisposable != null) {
            reelDisposable.dispose();
        }
        super.onDestroyView();
    }
}

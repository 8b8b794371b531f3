/*
 * Loads one category of the trending feed and shows its videos in a list wrapped with native ads.
 * The category id comes from the arguments set by getInstance and is sent as the request params,
 * and the same id decides which response tab is displayed. getVideos is the only load path, used
 * on start, on swipe-to-refresh and on retry, and it switches the progress, error, empty and list
 * views around the request. Each request's subscription is kept in a composite that onDestroy
 * disposes.
 */
package com.aldator.app.fragments.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.aldator.app.R;
import com.aldator.app.adsmanager.nativead.AdMobNativeAdAdapter;
import com.aldator.app.base.BaseFragment;
import com.aldator.app.models.request.explore.ExploreRequest;
import com.aldator.app.models.response.explore.ExResponse;
import com.aldator.app.models.response.explore.ItemsItem;
import com.aldator.app.retrofit.Retrofit2;
import com.aldator.app.fragments.discover.adapter.VideoListAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ExploreFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.error_panel)
    View errorView;
    @BindView(R.id.empty_state_view)
    View emptyView;
    @BindView(R.id.error_message_view)
    TextView errorMessageView;
    public VideoListAdapter adapter;
    /**
     * Default category, used when no arguments are set; in getVideos it selects tab 1.
     */
    public String categoryId = "4gINGgt5dG1hX2NoYXJ0cw";

    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Stores both values as arguments, but this class reads back only category_id, in onCreate.
     */
    public static ExploreFragment getInstance(String categoryId, String categoryName) {
        ExploreFragment exploreFragment = new ExploreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category_id", categoryId);
        bundle.putString("category_name", categoryName);
        exploreFragment.setArguments(bundle);
        return exploreFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Runs before initViews, so the first request already uses this id.
            categoryId = getArguments().getString("category_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // The adapter starts empty and is attached to the RecyclerView only after data arrives,
        // wrapped in the ad adapter.
        adapter = new VideoListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        getVideos();
    }

    public void getVideos() {
        var trendingRequest = new ExploreRequest();

        // browseId selects the trending feed, and params narrows it to the category.
        trendingRequest.browseId = "FEtrending";
        trendingRequest.params = categoryId;

        var restApi = Retrofit2.restApi();
        var observable = restApi.explore(trendingRequest)
                .compose(Retrofit2.applySchedulers())
                .doOnSubscribe(d -> {
                    // While the request runs, only the progress bar is visible.
                    errorView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }).doOnTerminate(() -> {
                    // doOnTerminate runs before the subscriber's callbacks, so the success and
                    // error handlers below override these settings.
                    errorView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                });

        Disposable observer = observable.subscribe(trendingResponse -> {
                    var tabs = trendingResponse.getContents().getTwoColumnBrowseResultsRenderer().getTabs();

                    // Tab index of the trending category
                    var contentsItems = Stream.of(tabs.get(switch (categoryId) {
                                case "4gINGgt5dG1hX2NoYXJ0cw" -> 1;
                                case "4gIcGhpnYW1pbmdfY29ycHVzX21vc3RfcG9wdWxhcg" -> 2;
                                case "4gIKGgh0cmFpbGVycw" -> 3;
                                // Any unlisted id falls back to tab 1, the same tab as the default
                                // category. Within that tab, the first section entry that has an
                                // itemSectionRenderer is kept, or null if there is none.
                                default -> 1;
                            })
                    ).map(tabsItem -> tabsItem.getTabRenderer()
                            .getContent()
                            .getSectionListRenderer()
                            .getContents()).flatMap(Stream::of)
                            .filter(contentsItem -> contentsItem.getItemSectionRenderer() != null)
                            .findFirst()
                            .orElse(null);

                    // Stays empty when no section matched, so the empty view shows; otherwise the
                    // items come from the shelf of that section's first entry.
                    List<ItemsItem> verticalVideos = new ArrayList<>();
                    if (contentsItems != null) {
                        verticalVideos = contentsItems.getItemSectionRenderer().getContents().get(0)
                                .getShelfRenderer()
                                .getContent().getExpandedShelfContentsRenderer()
                                .getItems();
                    }
                    // The list is replaced and a new ad-wrapping adapter is set on every load, so
                    // a refresh rebuilds the ad layout from the new list.
                    adapter.mList = verticalVideos;
                    adapter.notifyDataSetChanged();
                    getString(R.string.is_native_ad);
                    AdMobNativeAdAdapter.Builder nativeAdBuilder = AdMobNativeAdAdapter.Builder.with(adapter, "medium");
                    recyclerView.setAdapter(new AdMobNativeAdAdapter(nativeAdBuilder.param));
                    // An empty result shows the empty view in place of the list.
                    emptyView.setVisibility(verticalVideos.isEmpty() ? View.VISIBLE : View.GONE);
                    recyclerView.setVisibility(verticalVideos.isEmpty() ? View.GONE: View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                }, trendingThrowable -> {errorMessageView.setText(R.string.no_results);
            // On failure the error panel with a no-results message replaces the progress bar; the
            // list keeps the visibility that doOnTerminate gave it.
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);});

        // Each call adds its own subscription; earlier ones keep running until they finish or the
        // fragment is destroyed.
        compositeDisposable.add(observer);
    }

    @Override
    public void initListeners() {
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.youtube_primary_color));
        // The swipe spinner stops at once; the progress bar shows the reload instead.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getVideos();
            swipeRefreshLayout.setRefreshing(false);
        });
    }

    @OnClick
    public void onRetry() {
        // Reruns the same load, which hides the error panel as soon as it subscribes.
        getVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending requests so their callbacks no longer touch views after the
        // fragment is gone.
        compositeDisposable.dispose();
        compositeDisposable.clear();
    }
}

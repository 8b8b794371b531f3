/*
 * Shows one channel's page: a header with title, avatar, banner and subscriber count, a tabbed
 * pager of the channel's content, and a subscribe button with a notification bell. The header is
 * first read from the REST API through Retrofit2, and if that request fails it is read from
 * ExtractorHelper instead. For a logged-in user, either path then loads the account's subscription
 * list to set the button and bell. The url and name fields must be set before the view is built,
 * and they are saved to and restored from the state bundle. Every request is added to one
 * CompositeDisposable, which is disposed in onDestroy.
 */
package com.aldator.app.fragments.channel;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkManager;
import com.aldator.app.util.AccountHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import coil.decode.DecodeUtils;

import com.aldator.app.util.ShareUtils;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.utils.JsonUtils;

import com.annimon.stream.Stream;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.aldator.app.R;
import com.aldator.app.base.BaseFragment;
import com.aldator.app.dialogs.SubscribeMenuDialogFragment;
import com.aldator.app.fragments.BackPressable;
import com.aldator.app.fragments.subscription.SubscriptionInfo;
import com.aldator.app.models.request.channel.ChannelInfoRequest;
import com.aldator.app.models.request.channel.SubscribeRequest;
import com.aldator.app.models.request.channel.UnsubscribeRequest;
import com.aldator.app.retrofit.Retrofit2;
import com.aldator.app.util.Constants;
import com.aldator.app.util.ExtractorHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Ascii;
import com.aldator.app.util.NavigationHelper;
import com.grack.nanojson.JsonArray;
import com.grack.nanojson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import org.jsoup.select.Collector;
import org.jsoup.select.NodeTraversor;

import com.aldator.app.util.DialogUtils;

import com.aldator.app.Utils;
import com.aldator.app.util.ImageUtils;
import com.aldator.app.util.Localization;

/**
 * The creator must set url and name before the view is built, because initViews reads them to
 * build the pager and the header. Back presses are always reported as handled.
 */
public class ChannelPagerFragment extends BaseFragment implements BackPressable {
    /**
     * Derived from url in initViews, so it stays empty until then. It is the key for the
     * notification-ignore list and for unsubscribe requests.
     */
    public String channelId = "";
    /**
     * onCreate resets this to the same constant, so a value set by the creator is overwritten.
     */
    public int serviceId = Constants.YOUTUBE_SERVICE_ID;
    /**
     * Compared by exact string match against the URLs in the subscription list, so it must be in
     * the same form as those URLs.
     */
    public String url = "";
    public String name = "";
    /**
     * Shared by all requests in this fragment. Once it is disposed in onDestroy, RxJava disposes
     * anything added to it at once.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Fetches the account's subscriptions, maps each item to its URL and checks whether url is
     * among them. The argument only picks the bell icon. If the fetch fails, the whole subscribe
     * button is hidden.
     */
    public void getSubscriptionStatus(boolean channelNotificationIgnorable) {
        compositeDisposable.add(ExtractorHelper.getSubscriptionStatus(serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The related items are cast to InfoItem without a check, so each item must be
                    // an InfoItem for getUrl to work.
                    List<String> subscriptionChannelUrls = Stream.of((List<InfoItem>) result.getRelatedItems())
                            .map(InfoItem::getUrl)
                            .toList();
                    boolean subscribed = subscriptionChannelUrls.contains(url);

                    subscribeText.setText(subscribed ? R.string.subscribed_button_title : R.string.subscribe_button_title);

                    notificationBell.setImageResource(channelNotificationIgnorable ? R.drawable.icon_notify_off : R.drawable.icon_notify_on);
                    // The bell and the more icon show only when subscribed, but the subscribe
                    // button is shown in both states once the status is known.
                    notificationBell.setVisibility(subscribed ? View.VISIBLE : View.GONE);
                    notificationMore.setVisibility(subscribed ? View.VISIBLE : View.GONE);
                    subscribeButton.setVisibility(View.VISIBLE);
                }, error -> {
                    subscribeButton.setVisibility(View.GONE);
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu();
        // The service id is forced to the constant on every creation, so the restored or
        // creator-set value is not kept.
        serviceId = Constants.YOUTUBE_SERVICE_ID;
        // Only restores url and name when the fragment is recreated. On first creation it keeps
        // the values the creator assigned.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("URL", "");
            name = savedInstanceState.getString("NAME", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_channel_pager, container, false);
        // Fills every @BindView field from the inflated layout. Those fields are null until this
        // call has run.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Installing the toolbar as the action bar is what lets onCreateOptionsMenu put the
        // channel menu into it.
        activity.getDelegate().setSupportActionBar(toolbar);
        toolbar.setTitle(name);
        ChannelViewPagerAdapter channelViewPagerAdapter = new ChannelViewPagerAdapter(getChildFragmentManager(), url);
        channelViewPagerAdapter.setChannelUrl(url);
        viewPager.setAdapter(channelViewPagerAdapter);
        // The tabs take their titles and count from the pager's adapter, so this must come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        channelId = ExtractorHelper.getChannelId(url);
        // The ignore flag is read once here and passed down to both header paths for the initial
        // bell icon.
        boolean channelNotificationIgnorable = Utils.isChannelNotificationIgnorable(channelId);

        // Read the channel header from the API; fall back to the extractor on failure
        try {
            // The request is keyed by channelId, so this must run after channelId has been derived
            // from url.
            ChannelInfoRequest channelInfoRequest = new ChannelInfoRequest();
            channelInfoRequest.browseId = channelId;
            compositeDisposable.add(Retrofit2.restApi().getChannelInfo(channelInfoRequest)
                    .compose(Retrofit2.applySchedulers())
                    .subscribe(responseBody -> {
                        // On this path the title comes from the stored name, not from the
                        // response.
                        channelTitle.setText(name);
                        if (AccountHelper.isLoggedIn())
                            getSubscriptionStatus(channelNotificationIgnorable);

                        // Walks header, then pageHeaderRenderer, then content, and each later
                        // level is null-checked before use. responseBody.string() consumes the
                        // body, so it can be read only once.
                        JsonObject content = JsonUtils.toJsonObject(responseBody.string()).getObject("header")
                                .getObject("pageHeaderRenderer").getObject("content");
                        if (content != null) {
                            JsonObject pageHeader = content.getObject("pageHeaderViewModel");
                            if (pageHeader != null) {
                                JsonObject avatarImage = pageHeader.getObject("image").getObject("decoratedAvatarViewModel")
                                        .getObject("avatar").getObject("avatarViewModel").getObject("image");
                                if (avatarImage != null) {
                                    JsonArray sources = avatarImage.getArray("sources");
                                    if (sources != null && !sources.isEmpty()) {
                                        // Takes the last entry of sources: with three sources it
                                        // reads index 2. A missing url key gives null, which is
                                        // passed on to loadAvatar.
                                        String avatarUrl = sources.getObject(sources.size() - 1).getString("url", null);
                                        ImageUtils.loadAvatar(activity, channelAvatar, avatarUrl);
                                    }
                                }

                                JsonObject bannerImage = pageHeader.getObject("banner")
                                        .getObject("imageBannerViewModel").getObject("image");
                                if (bannerImage != null) {
                                    JsonArray sources = bannerImage.getArray("sources");
                                    if (sources != null && !sources.isEmpty()) {
                                        // Glide shows the preview drawable both when the load
                                        // fails and when bannerUrl is null.
                                        String bannerUrl = sources.getObject(sources.size() - 1).getString("url", null);
                                        Glide.with(activity)
                                                .load(bannerUrl)
                                                .transition(DrawableTransitionOptions.withCrossFade())
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .error(R.drawable.preview)
                                                .fallback(R.drawable.preview)
                                                .into(channelBanner);
                                    }
                                }

                                JsonObject metadata = pageHeader.getObject("metadata").getObject("contentMetadataViewModel");
                                if (metadata != null) {
                                    JsonArray metadataRows = metadata.getArray("metadataRows");
                                    // At least two rows are needed because the count is read from
                                    // the second row. Its first part's text is shown as is,
                                    // without local formatting.
                                    if (metadataRows != null && !metadataRows.isEmpty() && metadataRows.size() > 1) {
                                        String subscribers = metadataRows.getObject(1).getArray("metadataParts").getObject(0)
                                                .getObject("text").getString("content", null);
                                        channelSubscriberView.setText(subscribers);
                                    }
                                }
                            }
                        }
                    }, e -> {
                        // An error from the API request switches to the extractor as the source of
                        // the header.
                        loadChannelInfoFromExtractor(channelNotificationIgnorable);
                    }));
        } catch (Exception e) {
            // Catches exceptions thrown while building or starting the request, and also falls
            // back to the extractor.
            loadChannelInfoFromExtractor(channelNotificationIgnorable);
        }
    }

    /**
     * Loads the header from ExtractorHelper for serviceId and url. Unlike the API path, it takes
     * the title from the result and also controls whether the header is visible.
     */
    public void loadChannelInfoFromExtractor(boolean channelNotificationIgnorable) {
        compositeDisposable.add(ExtractorHelper.getChannelInfo(serviceId, url, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    channelTitle.setText(result.getName());

                    String channelSubscriber = "";
                    // A positive count is formatted with the subscribers plural. For 1500, the
                    // plural form for 1500 is filled with Localization.shortCount's text. Zero or
                    // a negative count shows the no-subscribers string.
                    if (result.getSubscriberCount() > 0) {
                        channelSubscriber = Localization.getQuantity(activity, R.plurals.subscribers, R.string.no_subscribers, result.getSubscriberCount(),
                                Localization.shortCount(activity, result.getSubscriberCount()));
                    } else {
                        channelSubscriber = getString(R.string.no_subscribers);
                    }
                    channelSubscriberView.setText(channelSubscriber);

                    ImageUtils.loadAvatar(activity, channelAvatar, result.getAvatars());

                    Glide.with(activity)
                            .load(ImageUtils.choosePreferredImage(result.getBanners()))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.preview)
                            .fallback(R.drawable.preview)
                            .into(channelBanner);

                    // The collapsing header is shown only after this succeeds. An extractor
                    // failure hides the whole header.
                    channelInfoView.setVisibility(View.VISIBLE);
                    if (AccountHelper.isLoggedIn())
                        getSubscriptionStatus(channelNotificationIgnorable);
                }, e -> {
                    channelInfoView.setVisibility(View.GONE);
                }));
    }

    @Override
    public void initListeners() {
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The button's action depends on whether the user is logged in and on its current label.
        subscribeButton.setOnClickListener(v -> {
            if (AccountHelper.isLoggedIn()) {
                // Subscribed state is read from the label's text. It counts as not subscribed only
                // while the label equals the subscribe title.
                if (subscribeText.getText().toString().equals(getString(R.string.subscribe_button_title))) {
                    SubscribeRequest subscribeRequest = new SubscribeRequest();
                    // The channel id is derived again from url here, while unsubscribe uses the
                    // channelId field.
                    subscribeRequest.setChannelIds(Collections.singletonList(ExtractorHelper.getChannelId(url)));
                    compositeDisposable.add(Retrofit2.restApi().subscribe(subscribeRequest)
                            .compose(Retrofit2.applySchedulers())
                            .subscribe(responseBody -> {
                                Toast.makeText(activity, R.string.subscription_added, Toast.LENGTH_SHORT).show();

                                // The ignore flag is read again at success time, so the bell
                                // matches any change made since the page loaded.
                                boolean channelNotificationIgnorable = Utils.isChannelNotificationIgnorable(channelId);

                                subscribeText.setText(R.string.subscribed_button_title);

                                notificationBell.setImageResource(channelNotificationIgnorable ? R.drawable.icon_notify_off : R.drawable.icon_notify_on);
                                notificationBell.setVisibility(View.VISIBLE);
                                notificationMore.setVisibility(View.VISIBLE);
                            }, e -> {
                                // On failure the error is only logged, and the label and bell stay
                                // as they were.
                                Log.e("ChannelPagerFragment", "e: " + e);
                            }));
                } else {
                    // When already subscribed, a dialog offers unsubscribe and the notification
                    // toggle. Its callbacks update the same views as the subscribe path.
                    SubscribeMenuDialogFragment dialog = new SubscribeMenuDialogFragment(new SubscribeMenuDialogFragment.Listener() {
                        @Override
                        public void unsubscribe() {
                            UnsubscribeRequest unsubscribeRequest = new UnsubscribeRequest();
                            unsubscribeRequest.setChannelIds(Collections.singletonList(channelId));

                            compositeDisposable.add(Retrofit2.restApi().unsubscribe(unsubscribeRequest)
                                    .compose(Retrofit2.applySchedulers())
                                    .subscribe(responseBody -> {
                                        Toast.makeText(activity, R.string.subscription_removed, Toast.LENGTH_SHORT).show();

                                        // Clearing the ignore entry means a later subscribe reads
                                        // the flag as not ignorable and shows the "on" bell.
                                        Utils.removeIgnoreNotificationChannel(channelId);
                                        subscribeText.setText(R.string.subscribe_button_title);
                                        notificationBell.setVisibility(View.GONE);
                                        notificationMore.setVisibility(View.GONE);
                                    }, e -> {
                                        Log.e("ChannelPagerFragment", "e: " + e);
                                    }));
                        }

                        @Override
                        public void addIgnoreNotification() {
                            // Adds the channel to the ignore list and shows the "off" bell.
                            // removeIgnoreNotification below reverses both.
                            Utils.addIgnoreNotificationChannel(channelId);
                            notificationBell.setImageResource(R.drawable.icon_notify_off);
                        }

                        @Override
                        public void removeIgnoreNotification() {
                            Utils.removeIgnoreNotificationChannel(channelId);
                            notificationBell.setImageResource(R.drawable.icon_notify_on);
                        }
                    });
                    dialog.show(activity.getSupportFragmentManager(), "SubscribeMenuDialogFragment");
                }
            } else {
                // A signed-out user gets a prompt whose sign-in button opens the login fragment.
                // Its cancel button does nothing beyond closing the prompt.
                DialogUtils.show(activity, null, getString(R.string.subscribe_dialog_message), getString(R.string.sign_in), (dialog, which) -> {
                    NavigationHelper.openLoginFragment(getFM());
                }, getString(R.string.cancel), (dialog, which) -> {
                });
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager fm = getFM();
        if (fm != null) {
            // Pops the top entry of the manager's back stack.
            fm.popBackStack();
        }
        // Returns true even when there is no fragment manager, so the press always counts as
        // handled.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        inflater.inflate(R.menu.menu_channel, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_item_search) {
            // Opens search with an empty query for the fixed service id constant.
            NavigationHelper.openSearchFragment(activity.getSupportFragmentManager(), Constants.YOUTUBE_SERVICE_ID, "");
        } else if (item.getItemId() == R.id.menu_item_share) {
            // Shares the channel name and url on two lines.
            ShareUtils.shareUrl(activity, name + "\n" + url);
        }
        // Returns false for every item, including the ones handled above.
        return false;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Uses the same keys and empty-string defaults as onCreate.
        url = savedInstanceState.getString("URL", "");
        name = savedInstanceState.getString("NAME", "");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "URL" and "NAME" keys must match the reads in onCreate and onRestoreInstanceState.
        outState.putString("URL", url);
        outState.putString("NAME", name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending requests, so their callbacks do not touch views after the
        // fragment is destroyed.
        compositeDisposable.dispose();
        compositeDisposable.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each view field below is filled by the ButterKnife bind in onCreateView.
     */
    @BindView(R.id.channel_avatar_view)
    ImageView channelAvatar;
    @BindView(R.id.channel_banner_image)
    ImageView channelBanner;
    @BindView(R.id.channel_title_view)
    TextView channelTitle;
    @BindView(R.id.channel_subscriber_view)
    TextView channelSubscriberView;
    @BindView(R.id.notification_bell)
    ImageView notificationBell;
    @BindView(R.id.notification_more)
    ImageView notificationMore;

    @BindView(R.id.subscribe_text)
    TextView subscribeText;
    @BindView(R.id.subscribeButton)
    LinearLayout subscribeButton;

    /**
     * This view is shown or hidden only by the extractor path.
     */
    @BindView(R.id.collapsingToolbar)
    View channelInfoView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.default_toolbar)
    Toolbar toolbar;
}

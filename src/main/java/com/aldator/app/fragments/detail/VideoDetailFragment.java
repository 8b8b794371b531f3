/*
 * Loads one stream's StreamInfo, fills the detail views, then starts follow-up loads for comments
 * and, for logged-in users, subscription state. All of these share the disposables container, and
 * startLoading clears it, so results for an earlier stream are dropped. Stream results reach
 * handleResult through StreamAndSubscriptionConsumer, which also pushes onto the static stack that
 * onBackPressed pops. Through playerHolder, onServiceConnected stores the Player and embeds a
 * VideoPlayerUi in playerPlaceholder; onServiceStopped takes it away again. Fullscreen, the sheet
 * state and the overlay icon are kept here and driven by DetailControlsClickListener, which
 * initListeners binds to thirteen controls by index.
 */
package com.aldator.app.fragments.detail;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.aldator.app.R;
import com.aldator.app.Utils;
import com.aldator.app.databinding.FragmentVideoDetailBinding;
import com.aldator.app.databinding.PlayerBinding;
import com.aldator.app.dialogs.SubscribeMenuDialogFragment;
import com.aldator.app.download.ui.DownloadDialog;
import com.aldator.app.fragments.BackPressable;
import com.aldator.app.fragments.BaseStateFragment;
import com.aldator.app.fragments.comments.CommentsFragment;
import com.aldator.app.models.request.channel.UnsubscribeRequest;
import com.aldator.app.player.Player;
import com.aldator.app.player.PlayerReceiver;
import com.aldator.app.player.PlayerService;
import com.aldator.app.player.event.OnKeyDownListener;
import com.aldator.app.player.helper.PlayerHolder;
import com.aldator.app.player.playqueue.PlayQueue;
import com.aldator.app.player.playqueue.PlayQueueItem;
import com.aldator.app.player.ui.PopupPlayerUi;
import com.aldator.app.player.ui.VideoPlayerUi;
import com.aldator.app.retrofit.Retrofit2;
import com.aldator.app.util.AccountHelper;
import com.aldator.app.util.ExtractorHelper;
import com.aldator.app.util.ImageUtils;
import com.aldator.app.util.Localization;
import com.aldator.app.util.NavigationHelper;
import com.aldator.app.util.text.TextLinkifier;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.util.Collections;
import java.util.LinkedList;

/**
 * The stream's screen, in MainActivity's player sheet: its info, description, uploader, related
 * videos and comment preview, and the main player (full in the expanded sheet, a mini player when
 * collapsed).
 */
public final class VideoDetailFragment extends BaseStateFragment<StreamInfo>
        implements BackPressable, OnKeyDownListener {
    /** The streams shown, newest first; back returns to the one below the top. */
    public static final LinkedList<StackItem> stack = new LinkedList<>();

    /**
     * serviceId, url, name and playQueue name the stream to load and are set together by
     * setInitialData; url is null until a stream is asked for.
     */
    public int serviceId;
    public String url;
    public String name;
    public PlayQueue playQueue;
    /**
     * Null from startLoading until handleResult; click handlers check it before use.
     */
    public StreamInfo currentInfo;
    public String channelId;
    public FragmentVideoDetailBinding binding;
    public TabAdapter pageAdapter;
    public TabAdapter commentAdapter;
    /**
     * Holds every load and request started here; it is cleared for each new stream and disposed in
     * onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final PlayerHolder playerHolder = PlayerHolder.getInstance();
    /**
     * Non-null between onServiceConnected and onServiceStopped; isPlayerAvailable tests exactly
     * this.
     */
    public Player player;
    public BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    public boolean autoPlayEnabled;
    private boolean fullscreen;
    /**
     * The frame height saved on entering fullscreen and restored on leaving it.
     */
    private int playerHeight;
    /**
     * Registered in initViews and unregistered in onDestroyView.
     */
    private final PlayerReceiver receiver = new PlayerReceiver(7, this);
    /** The collapsed sheet shows the overlay (the mini player's title and buttons). */
    private final BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull final View sheet, final int state) {
            binding.overlayContainer.setVisibility(state == BottomSheetBehavior.STATE_COLLAPSED ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onSlide(@NonNull final View sheet, final float offset) {
        }
    };

    public static VideoDetailFragment getInstance(final int serviceId, final String url,
                                                  final String name, final PlayQueue playQueue) {
        final VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setInitialData(serviceId, url, name, playQueue);
        return fragment;
    }

    /**
     * Only stores the four values; no load starts here.
     */
    void setInitialData(final int serviceId, final String url, final String name, final PlayQueue playQueue) {
        this.serviceId = serviceId;
        this.url = url;
        this.name = name;
        this.playQueue = playQueue;
    }

    public void selectAndLoadVideo(final int serviceId, final String url, final String name,
                                   final PlayQueue playQueue) {
        setInitialData(serviceId, url, name, playQueue);
        // The sheet is expanded before the unforced load starts.
        updateBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
        startLoading(false);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Later methods reach every view through this binding.
        binding = FragmentVideoDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initViews(final View rootView, final Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // The sheet is the activity's fragment_player_holder view, so the activity layout must
        // contain it.
        bottomSheetBehavior = BottomSheetBehavior.from(activity.findViewById(R.id.fragment_player_holder));
        updateBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
        pageAdapter = new TabAdapter(getChildFragmentManager());
        binding.viewPager.setAdapter(pageAdapter);
        commentAdapter = new TabAdapter(getChildFragmentManager());
        // The initial CommentsFragment has no initial data; tapping the comment section replaces
        // it through updateItem under the same COMMENTS title.
        commentAdapter.mFragmentList.add(new CommentsFragment());
        commentAdapter.mFragmentTitleList.add("COMMENTS");
        binding.commentsViewPager.setAdapter(commentAdapter);
        bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
        final IntentFilter filter = new IntentFilter();
        // Only these four player actions reach the receiver, and RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        for (final String action : new String[]{Player.ACTION_PLAYER_STARTED, Player.ACTION_HIDE_MAIN_PLAYER,
                Player.ACTION_SHOW_MAIN_PLAYER, Player.ACTION_MINIMIZE_MAIN_PLAYER}) {
            filter.addAction(action);
        }
        ContextCompat.registerReceiver(activity, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        final View[] controls = {binding.detailThumbnailPlayButton, binding.overlayPlayPauseButton,
                binding.overlayMetadataLayout, binding.detailControlsLike, binding.detailControlsDownload,
                binding.detailControlsBackground, binding.detailControlsPopup,
                binding.detailControlsPlaylistAppend, binding.detailControlsShare,
                binding.detailUploaderRootLayout, binding.detailTitleRootLayout, binding.subscribeButton,
                binding.commentSection};
        // The index i becomes the listener's actionId, so the array order is the mapping. For
        // example, 0 is the thumbnail play button, 11 the subscribe button, and 12, the comment
        // section, falls to the listener's else branch; reordering the array changes what each
        // view does.
        for (int i = 0; i < controls.length; i++) {
            controls[i].setOnClickListener(new DetailControlsClickListener(this, i));
        }
        binding.overlayCloseButton.setOnClickListener(v -> {
            // setPackage limits the close broadcast to this app, and the sheet is hidden right
            // after it is sent.
            activity.sendBroadcast(new Intent(Player.ACTION_CLOSE).setPackage(activity.getPackageName()));
            updateBottomSheetState(BottomSheetBehavior.STATE_HIDDEN);
        });
    }

    /** Shows the stream asked for; with a player running and none asked for, the player's stream. */
    @Override
    protected void doInitialLoadLogic() {
        // With no url nothing loads here; the stream may then come from the player in
        // onServiceConnected.
        if (url != null) {
            startLoading(false);
        }
        // Only an already bound holder is asked to start the service with this fragment.
        if (playerHolder.bound) {
            playerHolder.startService(false, this);
        }
    }

    @Override
    public void startLoading(final boolean forceLoad) {
        super.startLoading(forceLoad);
        // currentInfo is cleared and older loads are disposed first, so a result for the previous
        // stream can neither render nor be read by click handlers meanwhile.
        currentInfo = null;
        disposables.clear();
        // INVISIBLE keeps the layout space until StreamAndSubscriptionConsumer makes these VISIBLE
        // again; the comment views are GONE.
        binding.detailContentRootHiding.setVisibility(View.INVISIBLE);
        binding.viewPager.setVisibility(View.INVISIBLE);
        binding.commentsContainer.setVisibility(View.GONE);
        binding.commentSection.setVisibility(View.GONE);
        // Fetched on the io scheduler and delivered on the main thread. Success goes to action 0
        // with flag true, which records the stream on the stack; errors go to
        // VideoDetailResultConsumer action 2.
        disposables.add(ExtractorHelper.getStreamInfo(serviceId, url, forceLoad)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StreamAndSubscriptionConsumer(this, true, 0), new VideoDetailResultConsumer(2, this)));
    }

    @Override
    public void handleResult(final StreamInfo info) {
        // super clears isLoading and hides the progress bar before the views are filled.
        super.handleResult(info);
        currentInfo = info;
        name = info.getName();
        channelId = ExtractorHelper.getChannelId(info.getUploaderUrl());
        binding.detailVideoTitleView.setText(info.getName());
        binding.overlayTitleTextView.setText(info.getName());
        binding.detailViewCountView.setText(Localization.getQuantity(activity, R.plurals.views, R.string.no_views,
                info.getViewCount(), Localization.shortCount(activity, info.getViewCount())));
        binding.detailDurationView.setText(DateUtils.formatElapsedTime(info.getDuration()));
        // A duration of 0 or less hides the view; 125 seconds shows as 02:05.
        binding.detailDurationView.setVisibility(info.getDuration() > 0 ? View.VISIBLE : View.GONE);
        binding.detailUploaderTextView.setText(info.getUploaderName());
        binding.overlayChannelTextView.setText(info.getUploaderName());
        // A negative count is clamped to 0 only for choosing the plural; the short count text
        // still gets the raw value.
        binding.detailUploaderSubscriberTextView.setText(Localization.getQuantity(activity, R.plurals.subscribers,
                R.string.no_subscribers, Math.max(0, info.getUploaderSubscriberCount()),
                Localization.shortCount(activity, info.getUploaderSubscriberCount())));
        ImageUtils.loadAvatar(activity, binding.detailUploaderThumbnailView, info.getUploaderAvatars());
        ImageUtils.loadThumbnail(activity, binding.detailThumbnailImageView, info.getThumbnails());
        TextLinkifier.fromDescription(binding.detailDescriptionView, info.getDescription(),
                NewPipe.getService(serviceId), info.getUrl(), disposables, null);

        // The related tab is rebuilt on every result: both lists are cleared, one
        // RelatedVideosFragment is added, then the adapter is notified.
        pageAdapter.mFragmentList.clear();
        pageAdapter.mFragmentTitleList.clear();
        pageAdapter.mFragmentList.add(RelatedVideosFragment.getInstance(info));
        pageAdapter.mFragmentTitleList.add("RELATED");
        pageAdapter.notifyDataSetUpdate();

        // Comments are fetched unforced; results go to VideoDetailResultConsumer action 0 and
        // errors to action 1.
        disposables.add(ExtractorHelper.getCommentsInfo(serviceId, info.getUrl(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VideoDetailResultConsumer(0, this), new VideoDetailResultConsumer(1, this)));
        // Subscription state is fetched only when logged in. The flag passed is whether this
        // channel's notifications are ignorable, and the consumer uses it to pick the bell icon.
        if (AccountHelper.isLoggedIn()) {
            disposables.add(ExtractorHelper.getSubscriptionStatus(serviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new StreamAndSubscriptionConsumer(this,
                            Utils.isChannelNotificationIgnorable(channelId), 1), new VideoDetailResultConsumer(3, this)));
        }
    }

    public void updateBottomSheetState(final int newState) {
        // Null until initViews runs; earlier calls do nothing.
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(newState);
        }
    }

    public boolean isPlayerAvailable() {
        return player != null;
    }

    public boolean isAutoplayEnabled() {
        return autoPlayEnabled;
    }

    public PlayQueue setupPlayQueueForIntent() {
        // Returns the stored queue as is, which may be null.
        return playQueue;
    }

    /** Plays this screen's queue in the main player, shown in place of the thumbnail. */
    public void openMainPlayer() {
        final PlayQueue queue = setupPlayQueueForIntent();
        // Without a queue, neither the holder nor the player service is started.
        if (queue == null) {
            return;
        }
        playerHolder.startService(true, this);
        // The service is started in the foreground with the queue and the current autoPlayEnabled
        // value.
        ContextCompat.startForegroundService(activity,
                NavigationHelper.getPlayerIntent(activity, PlayerService.class, queue, autoPlayEnabled));
    }

    /** The player (once bound): its video is shown here when it plays this screen's stream. */
    public void onServiceConnected(final Player connectedPlayer, final boolean playAfterConnect) {
        player = connectedPlayer;
        final PlayQueueItem item = player.getCurrentItem();
        // With no stream asked for, the player's current item and queue are adopted and loaded.
        if (url == null && item != null) {
            setInitialData(item.getServiceId(), item.getUrl(), item.getTitle(), player.getPlayQueue());
            startLoading(false);
        }
        // The video is embedded only for a non-popup player, and only when play was asked for or
        // the player's current url equals this screen's url.
        if (binding != null && player.getPlayerType() != Player.TYPE_POPUP
                && (playAfterConnect || item != null && item.getUrl().equals(url))) {
            addVideoPlayerView();
        }
    }

    public void onServiceStopped() {
        // The player is cleared first, so removeVideoPlayerView only restores the thumbnail and
        // sets the icon to play.
        player = null;
        if (binding != null) {
            removeVideoPlayerView();
        }
    }

    private void addVideoPlayerView() {
        // Any earlier embedded UI is removed first, so this method does not leave two attached.
        removeVideoPlayerView();
        // The override keeps the overlay icon in step with every player state change.
        final VideoPlayerUi ui = new VideoPlayerUi(player, PlayerBinding.inflate(getLayoutInflater())) {
            @Override
            public void onStateChanged() {
                super.onStateChanged();
                setOverlayPlayPauseImage(player.isPlaying());
            }
        };
        ui.binding.fullScreenButton.setOnClickListener(v -> toggleFullscreen());
        player.UIs.addAndPrepare(ui);
        binding.playerPlaceholder.addView(ui.binding.getRoot());
        // The surface gets the frame's current layout height for both values.
        new SurfaceHeightSetter(binding.frameVideoPlayer.getLayoutParams().height).accept(ui);
        binding.detailThumbnailImageView.setVisibility(View.GONE);
        binding.detailThumbnailPlayButton.setVisibility(View.GONE);
        setOverlayPlayPauseImage(player.isPlaying());
    }

    private void removeVideoPlayerView() {
        if (player != null) {
            // Popup UIs are skipped, so a running popup keeps its view; the UI is destroyed before
            // it is removed from the player.
            player.UIs.get(VideoPlayerUi.class).filter(ui -> !(ui instanceof PopupPlayerUi)).ifPresent(ui -> {
                ui.destroy();
                player.UIs.remove(ui);
            });
        }
        // The thumbnail and its play button take the video's place again.
        binding.detailThumbnailImageView.setVisibility(View.VISIBLE);
        binding.detailThumbnailPlayButton.setVisibility(View.VISIBLE);
        setOverlayPlayPauseImage(isPlayerAvailable() && player.isPlaying());
    }

    /** A new stream is shown: a player on another stream is paused and its video taken away. */
    public void hideMainPlayerOnLoadingNewStream() {
        final PlayQueueItem item = player == null ? null : player.getCurrentItem();
        // Only a player on a different url is paused; on the same stream it keeps playing with its
        // view attached.
        if (item != null && !item.getUrl().equals(url)) {
            player.pause();
            removeVideoPlayerView();
        }
    }

    public void setOverlayPlayPauseImage(final boolean playerIsPlaying) {
        binding.overlayPlayPauseButton.setImageResource(playerIsPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
    }

    public void showSystemUi() {
        systemBars().show(WindowInsetsCompat.Type.systemBars());
    }

    private WindowInsetsControllerCompat systemBars() {
        return WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
    }

    public void toggleFullscreenIfInFullscreenMode() {
        if (fullscreen) {
            toggleFullscreen();
        }
    }

    /** Full screen: the player fills the screen in landscape, the system bars and this screen's other views hidden. */
    public void toggleFullscreen() {
        // Flipped first, so every step below reads the new state.
        fullscreen = !fullscreen;
        activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (fullscreen) {
            // Saved before the height is set to MATCH_PARENT below. For example, a 600 px frame
            // becomes MATCH_PARENT and returns to 600 when fullscreen ends.
            playerHeight = binding.frameVideoPlayer.getLayoutParams().height;
            systemBars().hide(WindowInsetsCompat.Type.systemBars());
        } else {
            showSystemUi();
        }
        binding.detailContentRootHiding.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        binding.viewPager.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        binding.appBarLayout.getLayoutParams().height = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.frameVideoPlayer.getLayoutParams().height = fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : playerHeight;
        // requestLayout applies the changed layout params.
        binding.appBarLayout.requestLayout();
        if (player != null) {
            // The embedded, non-popup UI's surface gets the frame's new height value.
            player.UIs.get(VideoPlayerUi.class).filter(ui -> !(ui instanceof PopupPlayerUi)).ifPresent(
                    new SurfaceHeightSetter(binding.frameVideoPlayer.getLayoutParams().height));
        }
    }

    public void openDownloadDialog() {
        // Without loaded info no dialog opens.
        if (currentInfo != null) {
            DownloadDialog.newInstance(currentInfo).show(getFM(), "downloadDialog");
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode) {
        // Key events are never consumed here.
        return false;
    }

    /** Closes the comments panel, else goes back to the stream shown before this one. */
    @Override
    public boolean onBackPressed() {
        // Checks run in order: fullscreen, then the comments panel, then the stack; each one alone
        // consumes the back press.
        if (fullscreen) {
            toggleFullscreen();
            return true;
        }
        if (binding.commentsContainer.getVisibility() == View.VISIBLE) {
            binding.commentsContainer.setVisibility(View.GONE);
            return true;
        }
        // The top entry is the stream shown now, so with fewer than two entries there is nothing
        // earlier and back is left to the caller.
        if (stack.size() < 2) {
            return false;
        }
        // The current stream is popped and the one below is reloaded but left on the stack. With a
        // non-null queue, that same queue object is set again, so StreamAndSubscriptionConsumer
        // finds it on top and does not push it twice.
        stack.pop();
        final StackItem item = stack.peek();
        selectAndLoadVideo(item.getServiceId(), item.getUrl(), item.getTitle(), item.getPlayQueue());
        return true;
    }

    @Override
    public void onDestroyView() {
        // Undoes the receiver and sheet callback registered in initViews before super tears down
        // the view.
        activity.unregisterReceiver(receiver);
        bottomSheetBehavior.removeBottomSheetCallback(sheetCallback);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose, unlike clear, ends pending loads, and any disposable added afterwards is
        // disposed at once.
        disposables.dispose();
    }

    /** The subscribe menu's actions for the uploader of the stream shown. */
    public static final class SubscribeMenuListener implements SubscribeMenuDialogFragment.Listener {
        /**
         * The screen whose channelId, disposables and views the menu actions use.
         */
        public final VideoDetailFragment fragment;

        public SubscribeMenuListener(final VideoDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void unsubscribe() {
            final UnsubscribeRequest request = new UnsubscribeRequest();
            // Uses the channelId set by the last handleResult; the response goes to
            // VideoDetailResultConsumer action 5.
            request.setChannelIds(Collections.singletonList(fragment.channelId));
            fragment.disposables.add(Retrofit2.restApi().unsubscribe(request)
                    .compose(Retrofit2.applySchedulers())
                    .subscribe(new VideoDetailResultConsumer(5, this), e -> Log.e("VideoDetailFragment", "e: " + e)));
        }

        @Override
        public void addIgnoreNotification() {
            // The ignore entry is stored and the bell updated at once, without reloading
            // subscription state.
            Utils.addIgnoreNotificationChannel(fragment.channelId);
            fragment.binding.notificationBell.setImageResource(R.drawable.icon_notify_off);
        }

        @Override
        public void removeIgnoreNotification() {
            Utils.removeIgnoreNotificationChannel(fragment.channelId);
            fragment.binding.notificationBell.setImageResource(R.drawable.icon_notify_on);
        }
    }
}

package com.aldator.app.fragments.detail;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldator.app.R;
import com.aldator.app.Utils;
import com.aldator.app.databinding.FragmentVideoDetailBinding;
import com.aldator.app.dialogs.SubscribeMenuDialogFragment;
import com.aldator.app.fragments.BackPressable;
import com.aldator.app.fragments.BaseStateFragment;
import com.aldator.app.fragments.comments.CommentsFragment;
import com.aldator.app.models.request.channel.UnsubscribeRequest;
import com.aldator.app.player.Player;
import com.aldator.app.player.event.OnKeyDownListener;
import com.aldator.app.player.helper.PlayerHolder;
import com.aldator.app.player.playqueue.PlayQueue;
import com.aldator.app.retrofit.Retrofit2;
import com.aldator.app.util.AccountHelper;
import com.aldator.app.util.ExtractorHelper;
import com.aldator.app.util.ImageUtils;
import com.aldator.app.util.Localization;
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
 * videos and comment preview. Playback is the player's (the player members here do nothing yet).
 */
public final class VideoDetailFragment extends BaseStateFragment<StreamInfo>
        implements BackPressable, OnKeyDownListener {
    /** The streams shown, newest first; back returns to the one below the top. */
    public static final LinkedList<StackItem> stack = new LinkedList<>();

    public int serviceId;
    public String url;
    public String name;
    public PlayQueue playQueue;
    public StreamInfo currentInfo;
    public String channelId;
    public FragmentVideoDetailBinding binding;
    public TabAdapter pageAdapter;
    public TabAdapter commentAdapter;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final PlayerHolder playerHolder = PlayerHolder.getInstance();
    public Player player;
    public BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    public boolean autoPlayEnabled;

    public static VideoDetailFragment getInstance(final int serviceId, final String url,
                                                  final String name, final PlayQueue playQueue) {
        final VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setInitialData(serviceId, url, name, playQueue);
        return fragment;
    }

    void setInitialData(final int serviceId, final String url, final String name, final PlayQueue playQueue) {
        this.serviceId = serviceId;
        this.url = url;
        this.name = name;
        this.playQueue = playQueue;
    }

    public void selectAndLoadVideo(final int serviceId, final String url, final String name,
                                   final PlayQueue playQueue) {
        setInitialData(serviceId, url, name, playQueue);
        updateBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
        startLoading(false);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        binding = FragmentVideoDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initViews(final View rootView, final Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        bottomSheetBehavior = BottomSheetBehavior.from(activity.findViewById(R.id.fragment_player_holder));
        updateBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
        pageAdapter = new TabAdapter(getChildFragmentManager());
        binding.viewPager.setAdapter(pageAdapter);
        commentAdapter = new TabAdapter(getChildFragmentManager());
        commentAdapter.mFragmentList.add(new CommentsFragment());
        commentAdapter.mFragmentTitleList.add("COMMENTS");
        binding.commentsViewPager.setAdapter(commentAdapter);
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
        for (int i = 0; i < controls.length; i++) {
            controls[i].setOnClickListener(new VideoDetailFragmentLambda12(this, i));
        }
    }

    @Override
    protected void doInitialLoadLogic() {
        if (url != null) {
            startLoading(false);
        }
    }

    @Override
    public void startLoading(final boolean forceLoad) {
        super.startLoading(forceLoad);
        currentInfo = null;
        disposables.clear();
        binding.detailContentRootHiding.setVisibility(View.INVISIBLE);
        binding.viewPager.setVisibility(View.INVISIBLE);
        binding.commentsContainer.setVisibility(View.GONE);
        binding.commentSection.setVisibility(View.GONE);
        disposables.add(ExtractorHelper.getStreamInfo(serviceId, url, forceLoad)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VideoDetailFragmentLambda27(this, true, 0), new VideoDetailFragmentLambda0(2, this)));
    }

    @Override
    public void handleResult(final StreamInfo info) {
        super.handleResult(info);
        currentInfo = info;
        name = info.getName();
        channelId = ExtractorHelper.getChannelId(info.getUploaderUrl());
        binding.detailVideoTitleView.setText(info.getName());
        binding.overlayTitleTextView.setText(info.getName());
        binding.detailViewCountView.setText(Localization.getQuantity(activity, R.plurals.views, R.string.no_views,
                info.getViewCount(), Localization.shortCount(activity, info.getViewCount())));
        binding.detailDurationView.setText(DateUtils.formatElapsedTime(info.getDuration()));
        binding.detailDurationView.setVisibility(info.getDuration() > 0 ? View.VISIBLE : View.GONE);
        binding.detailUploaderTextView.setText(info.getUploaderName());
        binding.overlayChannelTextView.setText(info.getUploaderName());
        binding.detailUploaderSubscriberTextView.setText(Localization.getQuantity(activity, R.plurals.subscribers,
                R.string.no_subscribers, Math.max(0, info.getUploaderSubscriberCount()),
                Localization.shortCount(activity, info.getUploaderSubscriberCount())));
        ImageUtils.loadAvatar(activity, binding.detailUploaderThumbnailView, info.getUploaderAvatars());
        ImageUtils.loadThumbnail(activity, binding.detailThumbnailImageView, info.getThumbnails());
        TextLinkifier.fromDescription(binding.detailDescriptionView, info.getDescription(),
                NewPipe.getService(serviceId), info.getUrl(), disposables, null);

        pageAdapter.mFragmentList.clear();
        pageAdapter.mFragmentTitleList.clear();
        pageAdapter.mFragmentList.add(RelatedVideosFragment.getInstance(info));
        pageAdapter.mFragmentTitleList.add("RELATED");
        pageAdapter.notifyDataSetUpdate();

        disposables.add(ExtractorHelper.getCommentsInfo(serviceId, info.getUrl(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VideoDetailFragmentLambda0(0, this), new VideoDetailFragmentLambda0(1, this)));
        if (AccountHelper.isLoggedIn()) {
            disposables.add(ExtractorHelper.getSubscriptionStatus(serviceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VideoDetailFragmentLambda27(this,
                            Utils.isChannelNotificationIgnorable(channelId), 1), new VideoDetailFragmentLambda0(3, this)));
        }
    }

    public void updateBottomSheetState(final int newState) {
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
        return playQueue;
    }

    public void openMainPlayer() {
    }

    public void hideMainPlayerOnLoadingNewStream() {
    }

    public void setOverlayPlayPauseImage(final boolean playerIsPlaying) {
    }

    public void showSystemUi() {
    }

    public void toggleFullscreenIfInFullscreenMode() {
    }

    public void openDownloadDialog() {
    }

    @Override
    public boolean onKeyDown(final int keyCode) {
        return false;
    }

    /** Closes the comments panel, else goes back to the stream shown before this one. */
    @Override
    public boolean onBackPressed() {
        if (binding.commentsContainer.getVisibility() == View.VISIBLE) {
            binding.commentsContainer.setVisibility(View.GONE);
            return true;
        }
        if (stack.size() < 2) {
            return false;
        }
        stack.pop();
        final StackItem item = stack.peek();
        selectAndLoadVideo(item.getServiceId(), item.getUrl(), item.getTitle(), item.getPlayQueue());
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /** The subscribe menu's actions for the uploader of the stream shown. */
    public static final class SubscribeMenuListener implements SubscribeMenuDialogFragment.Listener {
        public final VideoDetailFragment fragment;

        public SubscribeMenuListener(final VideoDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void unsubscribe() {
            final UnsubscribeRequest request = new UnsubscribeRequest();
            request.setChannelIds(Collections.singletonList(fragment.channelId));
            fragment.disposables.add(Retrofit2.restApi().unsubscribe(request)
                    .compose(Retrofit2.applySchedulers())
                    .subscribe(new VideoDetailFragmentLambda0(5, this), e -> Log.e("VideoDetailFragment", "e: " + e)));
        }

        @Override
        public void addIgnoreNotification() {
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

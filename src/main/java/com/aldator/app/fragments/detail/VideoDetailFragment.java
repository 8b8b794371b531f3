package com.aldator.app.fragments.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldator.app.R;
import com.aldator.app.fragments.BackPressable;
import com.aldator.app.fragments.BaseStateFragment;
import com.aldator.app.player.Player;
import com.aldator.app.player.event.OnKeyDownListener;
import com.aldator.app.player.playqueue.PlayQueue;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.util.LinkedList;

/** The stream's screen, in MainActivity's player sheet. */
public final class VideoDetailFragment extends BaseStateFragment<StreamInfo>
        implements BackPressable, OnKeyDownListener {
    /** The streams shown before the current one, newest last. */
    public static final LinkedList<StackItem> stack = new LinkedList<>();

    public int serviceId;
    public String url;
    public String name;
    public PlayQueue playQueue;
    public Player player;
    @Nullable
    public BottomSheetBehavior<FrameLayout> bottomSheetBehavior;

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
        startLoading(false);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_detail, container, false);
    }

    @Override
    public void initViews(final View rootView, final Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        bottomSheetBehavior = BottomSheetBehavior.from(activity.findViewById(R.id.fragment_player_holder));
        updateBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void updateBottomSheetState(final int newState) {
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(newState);
        }
    }

    public boolean isPlayerAvailable() {
        return player != null;
    }

    public void openDownloadDialog() {
    }

    @Override
    public boolean onKeyDown(final int keyCode) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}

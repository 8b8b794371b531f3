/*
 * Shows DownloadMission.MISSIONS in a plain RecyclerView built in code. While resumed it owns the
 * mission class's single static listener, so progress posted from the io thread redraws this list;
 * it gives the slot up on pause.
 */
package com.aldator.app.download.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.base.BaseFragment;
import com.aldator.app.download.DownloadMission;
import com.aldator.app.download.ui.adapter.MissionAdapter;

/** The Download tab: the app's downloads and their progress. */
public class MissionsFragment extends BaseFragment {
    /**
     * Created with the fragment and reused for every view it creates.
     */
    private final MissionAdapter adapter = new MissionAdapter();

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // listener is one static slot, so the resumed screen takes it; the refresh that follows
        // catches changes made while paused.
        DownloadMission.listener = adapter::notifyDataSetChanged;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so updates posted while away no longer reach this adapter and the static field
        // drops its reference to it.
        DownloadMission.listener = null;
    }
}

/*
 * Binds one row per entry of DownloadMission.MISSIONS, read directly by position, so row order
 * follows the list, newest first. Each bind reads the mission's volatile fields afresh, and the
 * Download tab triggers rebinds through the mission listener.
 */
package com.aldator.app.download.ui.adapter;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.R;
import com.aldator.app.download.DownloadMission;

/** The rows of the Download tab: each mission's file name, size and state, with its progress. */
public final class MissionAdapter extends RecyclerView.Adapter<MissionAdapter.MissionHolder> {

    @Override
    public int getItemCount() {
        return DownloadMission.MISSIONS.size();
    }

    @NonNull
    @Override
    public MissionHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new MissionHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_mission_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MissionHolder holder, final int position) {
        final DownloadMission mission = DownloadMission.MISSIONS.get(position);
        // Multiplies before dividing in long arithmetic: done 3,000,000 of length 12,000,000 gives
        // 25; an unknown (-1) or zero length gives 0.
        final int percent = mission.length > 0 ? (int) (mission.done * 100 / mission.length) : 0;
        // Failed is checked before finished, and a running mission shows its percent, e.g. "25%".
        final String state = mission.failed ? holder.itemView.getContext().getString(R.string.mission_failed)
                : mission.finished ? holder.itemView.getContext().getString(R.string.mission_finished)
                : percent + "%";
        holder.name.setText(mission.file.getName());
        holder.details.setText(holder.itemView.getContext().getString(R.string.mission_details,
                Formatter.formatFileSize(holder.itemView.getContext(), Math.max(mission.length, mission.done)), state));
        // Finished forces a full bar even when the length was unknown and percent stayed 0.
        holder.progress.setProgress(mission.finished ? 100 : percent);
    }

    /**
     * Caches the row's three views so each bind skips the id lookups.
     */
    static final class MissionHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView details;
        final ProgressBar progress;

        MissionHolder(final View view) {
            super(view);
            name = view.findViewById(R.id.mission_name);
            details = view.findViewById(R.id.mission_details);
            progress = view.findViewById(R.id.mission_progress);
        }
    }
}

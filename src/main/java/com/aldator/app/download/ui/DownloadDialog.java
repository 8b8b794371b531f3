/*
 * newInstance stores the StreamInfo in the fragment arguments; onCreateDialog reads it back, joins
 * its video and then audio streams, and wraps them in a StreamSizeWrapper shown through
 * AudioStreamAdapter. The HEAD size lookups run on an io thread and refresh the list on the main
 * thread when all are done. The Download button stays disabled until the adapter reports a
 * selection through onAudioStreamSelected. Pressing it picks the folder by stream kind, builds a
 * safe file name and hands DownloadMission.start to AdManager.showAd. The nested sheet callback is
 * separate from the dialog.
 */
package com.aldator.app.download.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.FolderUtility;
import com.aldator.app.R;
import com.aldator.app.ads.AdManager;
import com.aldator.app.download.DownloadMission;
import com.aldator.app.download.ui.adapter.AudioStreamAdapter;
import com.aldator.app.download.util.StreamSizeWrapper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The download dialog of a stream: its video and audio streams with their sizes; the chosen one is
 * downloaded into the video or audio folder once the rewarded ad (if one is ready) closes.
 */
public class DownloadDialog extends DialogFragment {
    /**
     * Argument key under which newInstance stores the stream and onCreateDialog reads it.
     */
    private static final String KEY_INFO = "info";
    private StreamInfo info;
    /**
     * Shares its stream list with download(), so adapter positions index the same joined list.
     */
    private StreamSizeWrapper wrapper;
    private AudioStreamAdapter adapter;
    /**
     * Kept so onDestroy can stop the size lookups of a dialog that is closing.
     */
    private Disposable sizes;

    public static DownloadDialog newInstance(final StreamInfo info) {
        final DownloadDialog dialog = new DownloadDialog();
        final Bundle args = new Bundle();
        args.putSerializable(KEY_INFO, info);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // Read from the arguments on each creation, so the dialog rebuilds its stream after
        // recreation.
        info = (StreamInfo) requireArguments().getSerializable(KEY_INFO);
        // Video streams come first, then audio; a row's position is its index in this joined list.
        final List<Stream> streams = new ArrayList<>(info.getVideoStreams());
        streams.addAll(info.getAudioStreams());
        final Context context = requireContext();
        wrapper = new StreamSizeWrapper(streams, context);
        adapter = new AudioStreamAdapter(context, wrapper, this);
        final RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The adapter redraws once, after every stream's HEAD request has finished.
        sizes = wrapper.fetchSizes().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(adapter::notifyDataSetChanged);
        return new AlertDialog.Builder(context)
                .setTitle(info.getName())
                .setView(list)
                .setPositiveButton(R.string.download, (d, which) -> download())
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * super.onStart shows the dialog, and only after that does getButton return the button.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((AlertDialog) requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .setEnabled(adapter.checkedPosition != RecyclerView.NO_POSITION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sizes != null) {
            sizes.dispose();
        }
    }

    /**
     * Called by the adapter, which got this fragment at creation; any selection enables the
     * button, and position is not used.
     */
    public void onAudioStreamSelected(final int position) {
        ((AlertDialog) requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
    }

    private void download() {
        // Depends on the button being enabled only after a selection, so checkedPosition is a
        // valid index.
        final Stream stream = wrapper.getStreamsList().get(adapter.checkedPosition);
        final boolean audio = stream instanceof AudioStream;
        final Activity activity = requireActivity();
        // Audio streams use the audio path key with the music directory; every other stream uses
        // the video key with the movies directory.
        final File folder = FolderUtility.getFolder(activity,
                audio ? R.string.download_path_audio_key : R.string.download_path_video_key,
                audio ? Environment.DIRECTORY_MUSIC : Environment.DIRECTORY_MOVIES);
        // Each of \ / : * ? " < > | becomes an underscore, e.g. title "A/B: C?" with suffix mp4
        // gives "A_B_ C_.mp4".
        final String fileName = info.getName().replaceAll("[\\\\/:*?\"<>|]", "_") + "." + stream.getFormat().suffix;
        // stream.getContent() is the URL the mission fetches; nothing downloads until showAd runs
        // the callback.
        AdManager.getInstance().showAd(activity, () -> DownloadMission.start(stream.getContent(), folder, fileName));
    }

    /** Keeps a menu sheet fully expanded: it opens expanded and is put back if it collapses. */
    public static class ExpandedSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
        /**
         * The behavior whose state this callback resets.
         */
        private final BottomSheetBehavior<?> behavior;

        public ExpandedSheetCallback(final BottomSheetBehavior<?> behavior) {
            this.behavior = behavior;
        }

        @Override
        public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
            // Only collapsed and half-expanded are pushed back; hidden and dragging states pass
            // untouched, so the sheet can still be hidden.
            if (newState == BottomSheetBehavior.STATE_COLLAPSED
                    || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        /**
         * Empty because only the settled state matters.
         */
        @Override
        public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {
        }
    }
}

/*
 * Shows a list of streams from a StreamSizeWrapper as single-choice rows, each with a quality
 * label, an optional size, a format name and a radio button. The adapter keeps the chosen index in
 * checkedPosition, and every holder reads it while binding to set the check state and text colors.
 * A tap on a row stores the new index, rebinds the old and new rows, then reports the index to the
 * DownloadDialog. The list starts with nothing selected.
 */
package com.aldator.app.download.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aldator.app.R;
import com.aldator.app.download.ui.DownloadDialog;
import com.aldator.app.download.util.StreamSizeWrapper;
import com.google.common.math.IntMath;
import com.aldator.app.util.ThemeHelper;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.VideoStream;

public final class AudioStreamAdapter extends RecyclerView.Adapter<AudioStreamAdapter.SingleViewHolder> {
    public final Context context;
    public final StreamSizeWrapper streamsWrapper;
    /**
     * NO_POSITION means no selection. Rows only show a change to this field once they are rebound,
     * so any outside write must be followed by a notify call.
     */
    public int checkedPosition = RecyclerView.NO_POSITION;
    public final DownloadDialog listener;

    public AudioStreamAdapter(final Context context, final StreamSizeWrapper streamsWrapper, DownloadDialog listener) {
        this.context = context;
        this.streamsWrapper = streamsWrapper;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Adapter positions are indexes into the wrapper's list, and the same indexes are used for
        // its size lookups.
        return streamsWrapper.getStreamsList().size();
    }

    @NonNull
    @Override
    public SingleViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.stream_quality_item2, parent, false);
        return new SingleViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SingleViewHolder holder, final int position) {
        // The position goes along with the item so the size lookup in bind reads the entry for the
        // same stream.
        holder.bind(streamsWrapper.getStreamsList().get(position), position);
    }

    public static final class SingleViewHolder extends RecyclerView.ViewHolder {
        final TextView qualityView;
        final TextView sizeView;
        final TextView formatNameView;
        final RadioButton radioButton;
        final AudioStreamAdapter adapter;

        public SingleViewHolder(AudioStreamAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            radioButton = view.findViewById(R.id.radioButton);
            formatNameView = view.findViewById(R.id.stream_format_name);
            qualityView = view.findViewById(R.id.stream_quality);
            sizeView = view.findViewById(R.id.stream_size);
        }

        /**
         * Sets every view and the click listener on each bind, because holders are recycled and
         * would otherwise keep state from an earlier item.
         */
        public void bind(Stream item, int position) {
            String quality = "";
            if (item instanceof VideoStream) {
                quality = ((VideoStream) item).resolution;
            } else if (item instanceof AudioStream) {
                // A positive bitrate becomes a label such as 128 giving "128K". A bitrate of 0 or
                // less falls back to the format's name.
                quality = (((AudioStream) item).getAverageBitrate() > 0) ?
                        ((AudioStream) item).getAverageBitrate() + "K" : ((AudioStream) item).getFormat().name;
            } else {
                // Streams that are neither video nor audio show their format's file suffix.
                quality = item.getFormat().suffix;
            }
            qualityView.setText(quality);

            // The size line is hidden when the wrapper reports 0 or fewer bytes for this index.
            if (adapter.streamsWrapper.getSizeInBytes(position) > 0) {
                sizeView.setText(adapter.streamsWrapper.getFormattedSize(position));
                sizeView.setVisibility(View.VISIBLE);
            } else {
                sizeView.setVisibility(View.GONE);
            }

            // WEBMA_OPUS is labelled "opus" instead of its format name.
            if (item.getFormat() == MediaFormat.WEBMA_OPUS) {
                formatNameView.setText("opus");
            } else {
                formatNameView.setText(item.getFormat().name);
            }

            // Set color of selected radio button to primary color,
            // and the default text color otherwise
            if (adapter.checkedPosition == RecyclerView.NO_POSITION) {
                radioButton.setChecked(false);
                qualityView.setTextColor(ThemeHelper.resolveColorFromAttr(adapter.context, android.R.attr.textColorPrimary));
                formatNameView.setTextColor(ThemeHelper.resolveColorFromAttr(adapter.context, android.R.attr.textColorPrimary));
                sizeView.setTextColor(ThemeHelper.resolveColorFromAttr(adapter.context, android.R.attr.textColorPrimary));
            } else if (adapter.checkedPosition == getBindingAdapterPosition()) {
                radioButton.setChecked(true);
                qualityView.setTextColor(ContextCompat.getColor(adapter.context, R.color.youtube_primary_color));
                formatNameView.setTextColor(ContextCompat.getColor(adapter.context, R.color.youtube_primary_color));
                sizeView.setTextColor(ContextCompat.getColor(adapter.context, R.color.youtube_primary_color));
            } else {
                radioButton.setChecked(false);
                qualityView.setTextColor(ThemeHelper.resolveColorFromAttr(adapter.context, android.R.attr.textColorPrimary));
                formatNameView.setTextColor(ThemeHelper.resolveColorFromAttr(adapter.context, android.R.attr.textColorPrimary));
                sizeView.setTextColor(ThemeHelper.resolveColorFromAttr(adapter.context, android.R.attr.textColorPrimary));
            }

            // Select this stream, refresh the old and new selection and report it
            View.OnClickListener listener = v -> {
                final int previousPosition = adapter.checkedPosition;
                // The position is read when the click happens, so the index is still current if
                // the row has moved since it was bound.
                adapter.checkedPosition = getBindingAdapterPosition();
                // The old row is only refreshed when there was a selection, because NO_POSITION is
                // not a valid index to notify.
                if (previousPosition != RecyclerView.NO_POSITION) {
                    adapter.notifyItemChanged(previousPosition);
                }
                adapter.notifyItemChanged(adapter.checkedPosition);
                adapter.listener.onAudioStreamSelected(adapter.checkedPosition);
            };
            // The row and the radio button share one listener because the button handles its own
            // clicks, so a tap on it would not reach the row.
            itemView.setOnClickListener(listener);
            radioButton.setOnClickListener(listener);
        }
    }
}

/*
 * Binds three icons, a triangle container and a seconds label after inflating the
 * player_fast_seek_seconds_view layout straight into a parent the caller supplies. inflate first
 * inflates, then looks up each id from the parent and keeps the parent as rootView.
 */
package com.aldator.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.aldator.app.R;

public final class PlayerFastSeekSecondsViewBinding {

    public final AppCompatImageView icon1;
    public final AppCompatImageView icon2;
    public final AppCompatImageView icon3;
    public final LinearLayout triangleContainer;
    public final TextView tvSeconds;

    /**
     * Holds the parent passed to inflate, not a view from the layout.
     */
    public final View rootView;

    public PlayerFastSeekSecondsViewBinding(@NonNull View rootView,
                                            @NonNull AppCompatImageView icon1,
                                            @NonNull AppCompatImageView icon2,
                                            @NonNull AppCompatImageView icon3,
                                            @NonNull LinearLayout triangleContainer,
                                            @NonNull TextView tvSeconds) {
        this.rootView = rootView;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.triangleContainer = triangleContainer;
        this.tvSeconds = tvSeconds;
    }

    /** The layout's root is a merge: its views go into the parent. */
    @NonNull
    public static PlayerFastSeekSecondsViewBinding inflate(@NonNull LayoutInflater inflater,
                                                           @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.player_fast_seek_seconds_view, parent);
        // The lookups search all of parent's descendants, and findViewById returns the first
        // match. If parent already holds a view with one of these ids, for instance from an
        // earlier inflate, that view is bound instead of the new one.
        return new PlayerFastSeekSecondsViewBinding(parent, parent.findViewById(R.id.icon1),
                parent.findViewById(R.id.icon2), parent.findViewById(R.id.icon3),
                parent.findViewById(R.id.triangle_container), parent.findViewById(R.id.tv_seconds));
    }
}

/*
 * Holds the four views of one channel row, which SubscriptionsAdapter fills and listens to for
 * clicks. The fields are package-private so that SubscriptionsViewHolder_ViewBinding and the
 * adapter, both in this package, can set and read them.
 */
package com.aldator.app.fragments.subscription.subscriptions;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.aldator.app.R;

import com.aldator.app.util.recyclerview.AbstractViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class SubscriptionsViewHolder extends AbstractViewHolder {
    @BindView(R.id.channel_name)
    AppCompatTextView channelName;
    @BindView(R.id.channel_thumbnail)
    CircleImageView channelThumbnail;
    @BindView(R.id.itemRoot)
    ConstraintLayout itemRoot;
    /**
     * A plain View, because the adapter only toggles its visibility.
     */
    @BindView(R.id.live_broadcasting)
    View liveBroadcasting;

    public SubscriptionsViewHolder(ViewGroup viewGroup, int layoutId) {
        super(viewGroup, layoutId);
    }
}

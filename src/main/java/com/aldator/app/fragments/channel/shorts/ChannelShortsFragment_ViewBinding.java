/*
 * Binds the shorts fragment's emptyMessage field to the empty_message TextView found in the given
 * root view.
 */
package com.aldator.app.fragments.channel.shorts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class ChannelShortsFragment_ViewBinding implements Unbinder {

    public ChannelShortsFragment_ViewBinding(ChannelShortsFragment target, View source) {
        // ButterKnife throws here if the view is missing or is not a TextView.
        target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessage'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

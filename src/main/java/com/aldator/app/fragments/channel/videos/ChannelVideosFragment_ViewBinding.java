/*
 * Looks up the empty_message TextView in the inflated view and assigns it to the fragment's field;
 * findRequiredViewAsType fails if that view is missing or has another type.
 */
package com.aldator.app.fragments.channel.videos;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class ChannelVideosFragment_ViewBinding implements Unbinder {
	public ChannelVideosFragment_ViewBinding(ChannelVideosFragment target, View source) {
		target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessage'", TextView.class);
	}

	@Override
	public void unbind() {
	}
}

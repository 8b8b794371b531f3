/*
 * Assigns the required empty_message TextView from the inflated layout into
 * SubChannelFragment.emptyMessage, throwing with the field name if the view is missing or not a
 * TextView.
 */
package com.aldator.app.fragments.channel.channels;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class SubChannelFragment_ViewBinding implements Unbinder {
  public SubChannelFragment_ViewBinding(SubChannelFragment target, View source) {
    target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'emptyMessage'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}

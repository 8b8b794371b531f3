/*
 * Wires FeedsFragment to its layout. The toolbar view is stored in the fragment's field, and the
 * floating action button gets a FragmentClickListener that holds the fragment and the code 4. Both
 * lookups throw if the id is missing.
 */
package com.aldator.app.fragments.subscription.feeds;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;
import com.aldator.app.fragments.home.FragmentClickListener;

public class FeedsFragment_ViewBinding implements Unbinder {
 public final View backToTopView;

 public FeedsFragment_ViewBinding(FeedsFragment feedsFragment, View view) {
  feedsFragment.toolbar = Utils.findRequiredViewAsType(view, R.id.default_toolbar, "field 'toolbar'", Toolbar.class);
  backToTopView = Utils.findRequiredView(view, R.id.floating_action_button, "method 'onBackToTop'");
  backToTopView.setOnClickListener(new FragmentClickListener(feedsFragment, 4));
 }
 
 @Override // butterknife.Unbinder
 public void unbind() {}
}

/*
 * Finds the required search view in a homepage fragment's layout and sends its clicks to onSearch
 * through FragmentClickListener with id 0; unbind removes that listener again.
 */
package com.aldator.app.fragments.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class HomepageFragment_ViewBinding implements Unbinder {
    public final View searchView;

    public HomepageFragment_ViewBinding(HomepageFragment homepageFragment, View view) {
        searchView = Utils.findRequiredView(view, R.id.search, "method 'onSearch'");
        searchView.setOnClickListener(new FragmentClickListener(homepageFragment, 0));
    }

    @Override
    public void unbind() {
        searchView.setOnClickListener(null);
    }
}

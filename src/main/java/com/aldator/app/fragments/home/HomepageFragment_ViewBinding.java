package com.aldator.app.fragments.home;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

public class HomepageFragment_ViewBinding implements Unbinder {
    public final View view7f0a0308;

    public HomepageFragment_ViewBinding(HomepageFragment homepageFragment, View view) {
        // findRequiredView throws if the layout has no R.id.search, so the listener below always
        // has a view to attach to.
        view7f0a0308 = Utils.findRequiredView(view, R.id.search, "method 'onSearch'");
        view7f0a0308.setOnClickListener(new HomepageFragment_ViewBinding$1(homepageFragment, 0));
    }

    @Override
    public void unbind() {
        view7f0a0308.setOnClickListener(null);
    }
}

package com.aldator.app.fragments.list.search;

import android.os.Bundle;

import com.aldator.app.base.BaseFragment;

/** The search screen. */
public class SearchFragment extends BaseFragment {
    public int serviceId;
    public String searchString;

    public static SearchFragment getInstance(final int serviceId, final String searchString) {
        final SearchFragment fragment = new SearchFragment();
        fragment.serviceId = serviceId;
        fragment.searchString = searchString;
        return fragment;
    }
}

package com.aldator.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.livefront.bridge.Bridge;

/**
 * The app's fragments: the hosting activity in {@link #activity}, views set up in
 * {@link #initViews} and then {@link #initListeners} once the view exists, and saved state handed
 * to {@link #onRestoreInstanceState} on re-creation.
 */
public abstract class BaseFragment extends Fragment {
    public BaseActivity activity;

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bridge.restoreInstanceState(this, savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View rootView, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initViews(rootView, savedInstanceState);
        initListeners();
    }

    public void onRestoreInstanceState(@Nullable final Bundle savedInstanceState) {
    }

    public void initViews(final View rootView, final Bundle savedInstanceState) {
    }

    public void initListeners() {
    }

    public void setHasOptionsMenu() {
        setHasOptionsMenu(true);
    }

    /** The activity's fragment manager: screens replace each other in its fragment_holder. */
    public FragmentManager getFM() {
        return activity == null ? null : activity.getSupportFragmentManager();
    }
}

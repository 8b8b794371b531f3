/*
 * Holds a sign-in prompt in front of LoginFragment. A click on sign-in pushes LoginFragment
 * through NavigationHelper, and whenever this screen resumes with a login present it pops itself,
 * so coming back from a successful LoginFragment closes both screens.
 */
package com.aldator.app.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.work.WorkManager;
import com.aldator.app.util.AccountHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldator.app.R;
import com.aldator.app.base.BaseFragment;
import com.aldator.app.fragments.BackPressable;
import com.google.common.base.Ascii;
import com.aldator.app.util.NavigationHelper;

/**
 * Prompt shown before login. The sign_in button calls NavigationHelper.openLoginFragment, and the screen
 * closes itself once a login exists.
 */
public class PreLoginFragment extends BaseFragment implements BackPressable {

    @BindView(R.id.default_toolbar)
    Toolbar toolbar;

    @Override
    public final void initViews(View rootView, Bundle savedInstanceState) {
        toolbar.setTitle(R.string.sign_in);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_pre_login, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.sign_in)
    public void onSignIn() {
        NavigationHelper.openLoginFragment(getFM());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, including the first, so a user who is already logged in when
        // this screen opens sees it popped straight away.
        if (AccountHelper.isLoggedIn()) onBackPressed();
    }

    @Override
    public final boolean onBackPressed() {
        // popBackStack only schedules the pop; true is returned as soon as the pop is scheduled,
        // and false only when getFM() gives no manager.
        if (getFM() != null) {
            getFM().popBackStack();
            return true;
        }
        return false;
    }
}

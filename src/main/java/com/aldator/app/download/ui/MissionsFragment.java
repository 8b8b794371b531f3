package com.aldator.app.download.ui;

import com.aldator.app.base.BaseFragment;

/** The Download tab: the app's downloads and their progress. */
public class MissionsFragment extends BaseFragment {
}

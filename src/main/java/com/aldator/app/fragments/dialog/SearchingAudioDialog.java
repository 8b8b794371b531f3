/*
 * Shows a dialog that cannot be cancelled and reports a random result count next to a progress
 * indicator; the count is picked again each time the view is created.
 */
package com.aldator.app.fragments.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.aldator.app.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.Random;

public class SearchingAudioDialog extends DialogFragment {

    public TextView tvResults;
    public LinearProgressIndicator indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot dismiss it, so whoever shows this dialog must
        // dismiss it in code.
        setCancelable(false);
        if (getDialog() != null) getDialog().setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_dialog_searching_similar_audio, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tvResults = view.findViewById(R.id.results);
        indicator = view.findViewById(R.id.indicator);

        // nextInt(16) yields 0 to 15, so the count ranges from 3 to 18; for example, a draw of 7
        // gives 10.
        int resultsFound = new Random().nextInt(16) + 3;
        // The count is passed as the only format argument to the string resource.
        tvResults.setText(String.format(getString(R.string.results_found_from_jamendo_music), resultsFound));
    }
}

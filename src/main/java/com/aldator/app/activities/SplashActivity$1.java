package com.aldator.app.activities;

import android.content.Intent;
import android.os.CountDownTimer;

import com.aldator.app.App;

/**
 * Opens MainActivity once the countdown ends. onTick is empty, so only the total duration passed
 * in matters.
 */
public final class SplashActivity$1 extends CountDownTimer {
     public final SplashActivity activity;
     public SplashActivity$1(SplashActivity activity, long res) {
        super(res, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (!(activity.getApplication() instanceof App)) {
            activity.startActivity(new Intent(activity,MainActivity.class));
        } else {
            activity.startActivity(new Intent(activity,MainActivity.class));
        }
    }
}

/*
 * Counts down from the given time in one-second ticks, does nothing on each tick, and when done
 * starts MainActivity from the splash activity it holds. SplashActivity cancels it in onDestroy,
 * so onFinish does not run after that activity is gone.
 */
package com.aldator.app.activities;

import android.content.Intent;
import android.os.CountDownTimer;

import com.aldator.app.App;

public final class SplashTimer extends CountDownTimer {
     public final SplashActivity activity;
     public SplashTimer(SplashActivity activity, long millisInFuture) {
        super(millisInFuture, 1000);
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

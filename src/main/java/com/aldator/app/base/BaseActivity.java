package com.aldator.app.base;

import androidx.appcompat.app.AppCompatActivity;

/** The app's activities: an AppCompatActivity that the fragments' {@code activity} field holds. */
public abstract class BaseActivity extends AppCompatActivity {
}

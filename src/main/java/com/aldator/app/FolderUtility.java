package com.aldator.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import androidx.annotation.StringRes;
import androidx.preference.PreferenceManager;

import java.io.File;

/** The download folders (videos, audio): kept in the preferences, made when missing. */
public final class FolderUtility {
    private FolderUtility() {
    }

    /**
     * The folder stored under the preference keyRes; the first time, the app's folder in the
     * public directory envDir (Movies or Music) is stored.
     */
    public static File getFolder(final Context context, @StringRes final int keyRes, final String envDir) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String key = context.getString(keyRes);
        String path = prefs.getString(key, null);
        if (path == null || path.isEmpty()) {
            path = new File(Environment.getExternalStoragePublicDirectory(envDir),
                    context.getString(R.string.app_name)).getAbsolutePath();
            prefs.edit().putString(key, path).apply();
        }
        final File folder = new File(path);
        folder.mkdirs();
        return folder;
    }
}

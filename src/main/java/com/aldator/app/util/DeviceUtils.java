/*
 * Converts dp to pixels with the display density, truncating: 10 dp at density 2.625 gives 26 px.
 */
package com.aldator.app.util;

import android.content.Context;
import android.util.TypedValue;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static int dpToPx(final Context context, final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}

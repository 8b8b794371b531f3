/*
 * Reads the signed-in account from the cookie string kept in default shared preferences and
 * derives what signed-in requests send. An account counts as signed in when that string holds a
 * non-empty SAPISID cookie, and signedInHeaders pairs the cookies with a SAPISIDHASH computed from
 * it.
 */
package com.aldator.app.util;

import androidx.preference.PreferenceManager;

import com.aldator.app.App;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The signed-in account: the site's cookies that the sign-in page left under "COOKIE", and the
 * SAPISIDHASH authorization the site wants beside them.
 */
public final class AccountHelper {
    private static final String ORIGIN = "https://www.youtube.com";

    private AccountHelper() {
    }

    public static String getCookies() {
        // Returns an empty string when nothing is stored, which isLoggedIn reads as signed out.
        return PreferenceManager.getDefaultSharedPreferences(App.applicationContext)
                .getString("COOKIE", "");
    }

    public static boolean isLoggedIn() {
        return getSapisid(getCookies()) != null;
    }

    /** Forgets the account: its cookies and the name, email and avatar kept for the header. */
    public static void signOut() {
        PreferenceManager.getDefaultSharedPreferences(App.applicationContext).edit()
                .remove("COOKIE").remove("USER_NAME").remove("USER_EMAIL").remove("USER_AVATAR").apply();
    }

    public static String getAuthorization(final String cookies) {
        final String sapisid = getSapisid(cookies);
        // The SHA-1 covers the seconds since the epoch, the SAPISID and the origin, joined by
        // spaces; the value reads SAPISIDHASH, a space, the same seconds, an underscore and the 40
        // hex digits of the SHA-1.
        final long time = System.currentTimeMillis() / 1000;
        try {
            final byte[] hash = MessageDigest.getInstance("SHA-1").digest(
                    (time + " " + sapisid + " " + ORIGIN).getBytes(StandardCharsets.UTF_8));
            final StringBuilder hex = new StringBuilder();
            for (final byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return "SAPISIDHASH " + time + "_" + hex;
        } catch (final NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** What a signed-in call carries: the cookies, their authorization and the origin. */
    public static Map<String, String> signedInHeaders() {
        final String cookies = getCookies();
        final Map<String, String> headers = new LinkedHashMap<>();
        headers.put("cookie", cookies);
        headers.put("authorization", getAuthorization(cookies));
        headers.put("x-origin", ORIGIN);
        return headers;
    }

    private static String getSapisid(final String cookies) {
        if (cookies == null) {
            return null;
        }
        // Cookies are split on ';' and each one only on its first '=', so values containing '='
        // stay whole; the first non-empty SAPISID wins, e.g. "a=1; SAPISID=xy=z" gives "xy=z".
        for (final String cookie : cookies.split(";")) {
            final String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("SAPISID") && !pair[1].isEmpty()) {
                return pair[1];
            }
        }
        return null;
    }
}

/*
 * Sets the description's raw content as the view's text, marks its web URLs as links, then runs
 * the optional callback at once; service, contentUrl and disposables are not read.
 */
package com.aldator.app.util.text;

import android.text.util.Linkify;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.stream.Description;

/** Shows a description or comment text with its web links made tappable. */
public final class TextLinkifier {
    private TextLinkifier() {
    }

    public static void fromDescription(final TextView textView, final Description description,
                                       final StreamingService service, final String contentUrl,
                                       final CompositeDisposable disposables,
                                       @Nullable final Runnable onCompletion) {
        textView.setText(description.getContent());
        // Must follow setText since it scans the text already in the view; emails and phone
        // numbers stay plain.
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        if (onCompletion != null) {
            onCompletion.run();
        }
    }
}

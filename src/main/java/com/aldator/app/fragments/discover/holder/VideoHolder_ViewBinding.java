/*
 * Fills a video row holder by finding six views in the row's source view and storing each on the
 * holder as its field type: thumbnail, duration, title, uploader avatar, details and the options
 * button. Every lookup is required, so ButterKnife throws when an id is absent or a view has the
 * wrong class. unbind clears nothing.
 */
package com.aldator.app.fragments.discover.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldator.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoHolder_ViewBinding implements Unbinder {

    public VideoHolder_ViewBinding(VideoHolder target, View source) {
        // findRequiredViewAsType does the lookup and the cast in one call, the same work as each
        // findRequiredView plus castView pair below.
        target.thumbnails = Utils.findRequiredViewAsType(source, R.id.itemThumbnailView, "field 'thumbnails'", ImageView.class);
        target.duration = Utils.castView(Utils.findRequiredView(source, R.id.itemDurationView, "field 'duration'"), R.id.itemDurationView, "field 'duration'", TextView.class);
        target.title = Utils.castView(Utils.findRequiredView(source, R.id.itemVideoTitleView, "field 'title'"), R.id.itemVideoTitleView, "field 'title'", TextView.class);
        target.itemUploaderThumbnailView = Utils.castView(Utils.findRequiredView(source, R.id.itemUploaderThumbnailView, "field 'itemUploaderThumbnailView'"), R.id.itemUploaderThumbnailView, "field 'itemUploaderThumbnailView'", CircleImageView.class);
        target.additionalInfo = Utils.castView(Utils.findRequiredView(source, R.id.itemAdditionalDetails, "field 'additionalInfo'"), R.id.itemAdditionalDetails, "field 'additionalInfo'", TextView.class);
        target.btnMoreOptions = Utils.castView(Utils.findRequiredView(source, R.id.btn_action, "field 'btnMoreOptions'"), R.id.btn_action, "field 'btnMoreOptions'", ImageButton.class);
    }

    @Override
    public void unbind() {
    }
}

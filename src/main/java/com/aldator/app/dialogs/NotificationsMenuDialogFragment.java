package com.aldator.app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldator.app.R;
import com.aldator.app.database.stream.StreamStatisticsEntry;
import com.aldator.app.download.ui.DownloadDialog;
import com.aldator.app.fragments.notifications.NotificationFragment;
import com.aldator.app.fragments.notifications.ListItemGesture;
import com.aldator.app.local.history.HistoryRecordManager;
import com.aldator.app.util.MergedLambdas;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.aldator.app.util.ThemeHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.aldator.app.Utils;

/**
 * Bottom sheet menu for one notification entry. It can hide that stream or ignore its uploader,
 * and both actions close the sheet.
 */
public class NotificationsMenuDialogFragment extends BottomSheetDialogFragment {
    @BindView(R.id.turn_off_notification_channel)
    TextView turnOffNotificationChannel;
    public final String channelName;
    /**
     * Both click handlers read the entry from listener.entry.
     */
    public final Target listener;

    public NotificationsMenuDialogFragment(String channelName, Target listener) {
        this.channelName = channelName;
        this.listener = listener;
    }

    /** The system recreates the menu with this one; without its entry it closes. */
    public NotificationsMenuDialogFragment() {
        this(null, null);
    }

    @OnClick(R.id.hide_notification)
    public void hideNotification() {
        // This chain of casts has to resolve to a NotificationFragment whose recordManager is set.
        final HistoryRecordManager historyRecordManager = ((NotificationFragment) listener.gesture.owner).recordManager;
        final StreamStatisticsEntry newVideo = listener.entry;
        // Runs the record manager update for this stream on the IO thread and observes it on the main thread
        // The sheet is dismissed right after subscribing, without waiting for the update.
        historyRecordManager.hideNotification(newVideo.streamId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MergedLambdas(9), t -> Log.e("NotificationsMenu", "Could not hide the entry", t));
        dismiss();
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The menu theme follows the light or dark setting.
        setStyle(STYLE_NO_FRAME, ThemeHelper.isLightThemeSelected(requireContext()) ? R.style.LightMenuBottomSheetDialog : R.style.DarkMenuBottomSheetDialog);
        if (listener == null) {
            dismiss();
        }
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_menu_notifications, viewGroup);
        // Binding must happen here, before onViewCreated reads turnOffNotificationChannel.
        ButterKnife.bind(this, view);
        return view;
    }

    public final void onViewCreated(View view, Bundle bundle) {
        // channelName fills the placeholder in the turn-off label.
        turnOffNotificationChannel.setText(String.format(getString(R.string.turn_off_all_notification_from_channel), new Object[]{channelName}));
        // Waiting for a layout pass gives the dialog time to create its design_bottom_sheet
        // container.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Shows the sheet fully expanded and keeps it from being dragged, then stops listening
            public void onGlobalLayout() {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
                // If the dialog or its sheet container is missing, the pass changes nothing and the
                // next pass tries again.
                if (bottomSheetDialog != null) {
                    FrameLayout frameLayout = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                    if (frameLayout != null) {
                        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(frameLayout);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        bottomSheetBehavior.setPeekHeight(0, true);
                        bottomSheetBehavior.setDraggable(false);
                        bottomSheetBehavior.addBottomSheetCallback(new DownloadDialog.ExpandedSheetCallback(bottomSheetBehavior));
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Adds the entry's uploaderId to the ignored notification channels, then closes the sheet.
     */
    @OnClick(R.id.turn_off_notification_channel)
    public void turnOffNotificationFromChannel() {
        Utils.addIgnoreNotificationChannel(listener.entry.uploaderId);
        dismiss();
    }

    /** The entry the menu acts on, and the listener of the list that opened it. */
    public static class Target {
        public final ListItemGesture gesture;
        public final StreamStatisticsEntry entry;

        public Target(final ListItemGesture gesture, final StreamStatisticsEntry entry) {
            this.gesture = gesture;
            this.entry = entry;
        }
    }
}

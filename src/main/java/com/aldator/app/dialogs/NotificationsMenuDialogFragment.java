package com.aldator.app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView$1;
import androidx.work.WorkerFactory$$ExternalSyntheticOutline0;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.aldator.app.R;
import com.aldator.app.database.stream.StreamStatisticsEntry;
import com.aldator.app.download.ui.DownloadDialog$2;
import com.aldator.app.fragments.notifications.NotificationFragment;
import com.aldator.app.fragments.notifications.NotificationFragment$1;
import com.aldator.app.local.history.HistoryRecordManager$$ExternalSyntheticLambda4;
import com.aldator.app.util.Localization$$ExternalSyntheticLambda0;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.common.math.IntMath;

import io.noties.markwon.MarkwonConfiguration$Builder;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.android.schedulers.HandlerScheduler;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.maybe.MaybeToSingle;
import io.reactivex.internal.operators.single.SingleObserveOn$ObserveOnSingleObserver;
import io.reactivex.schedulers.Schedulers;

import org.chromium.base.ContextUtils;

/**
 * Bottom sheet menu for one notification entry. It can hide that stream or ignore its uploader,
 * and both actions close the sheet.
 */
public class NotificationsMenuDialogFragment extends BottomSheetDialogFragment {
    @BindView(R.id.turn_off_notification_channel)
    TextView turnOffNotificationChannel;
    public final String channelName;
    /**
     * Both click handlers cast listener.mCardBackground to StreamStatisticsEntry, so it must hold
     * one when a click arrives.
     */
    public final CardView$1 listener;

    public NotificationsMenuDialogFragment(String channelName, CardView$1 listener) {
        this.channelName = channelName;
        this.listener = listener;
    }

    @OnClick(R.id.hide_notification)
    public void hideNotification() {
        // This chain of casts has to resolve to a NotificationFragment whose recordManager is set.
        final MarkwonConfiguration$Builder historyRecordManager = ((NotificationFragment) ((NotificationFragment$1) listener.this$0).this$0).recordManager;
        final StreamStatisticsEntry newVideo = (StreamStatisticsEntry) listener.mCardBackground;
        // Runs the record manager update for this stream on the IO thread and observes it on the main thread
        Single hide = new MaybeToSingle(2, new HistoryRecordManager$$ExternalSyntheticLambda4(historyRecordManager, newVideo.streamId)).subscribeOn(Schedulers.IO);
        HandlerScheduler mainThread = AndroidSchedulers.mainThread();
        ConsumerSingleObserver observer = new ConsumerSingleObserver(new Localization$$ExternalSyntheticLambda0(9), new FacebookSdk$$ExternalSyntheticLambda1(27));
        // The sheet is dismissed right after subscribing, without waiting for the update, and only
        // if subscribe does not throw.
        try {
            hide.subscribe(new SingleObserveOn$ObserveOnSingleObserver(observer, mainThread));
            dismiss();
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            throw WorkerFactory$$ExternalSyntheticOutline0.m(th, "subscribeActual failed", th);
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 2 is DialogFragment.STYLE_NO_FRAME. The menu theme follows the light or dark
        // setting.
        setStyle(2, IntMath.isLightThemeSelected(requireContext()) ? R.style.LightMenuBottomSheetDialog : R.style.DarkMenuBottomSheetDialog);
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.layout_menu_notifications, viewGroup);
        // Binding must happen here, before onViewCreated reads turnOffNotificationChannel.
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    public final void onViewCreated(View view, Bundle bundle) {
        // channelName fills the placeholder in the turn-off label.
        turnOffNotificationChannel.setText(String.format(getString(R.string.turn_off_all_notification_from_channel), new Object[]{channelName}));
        // Waiting for a layout pass gives the dialog time to create its design_bottom_sheet
        // container.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Shows the sheet fully expanded and keeps it from being dragged
            public void onGlobalLayout() {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) mDialog;
                // If the dialog or its sheet container is missing, the pass changes nothing.
                if (bottomSheetDialog != null) {
                    FrameLayout frameLayout = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                    if (frameLayout != null) {
                        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(frameLayout);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        bottomSheetBehavior.setPeekHeight(0, true);
                        bottomSheetBehavior.draggable = false;
                        bottomSheetBehavior.addBottomSheetCallback(new DownloadDialog$2(1, bottomSheetBehavior));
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
        ContextUtils.addIgnoreNotificationChannel(((StreamStatisticsEntry) listener.mCardBackground).uploaderId);
        dismiss();
    }
}

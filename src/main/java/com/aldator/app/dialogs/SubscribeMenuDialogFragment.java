/*
 * Shows a bottom sheet menu for a subscription. Its three buttons call a Listener supplied by
 * whoever opened the sheet, then close it. onCreate picks the light or dark style and closes the
 * sheet at once if no listener was given. onCreateView inflates the layout and binds the buttons,
 * and onViewCreated waits for a layout pass to pin the sheet fully expanded. The button methods
 * count on the listener being non-null.
 */
package com.aldator.app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldator.app.R;
import com.aldator.app.download.ui.DownloadDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.aldator.app.util.ThemeHelper;

public class SubscribeMenuDialogFragment extends BottomSheetDialogFragment {
    /**
     * This is null when the system recreates the fragment through the no-argument constructor,
     * which is why onCreate checks it.
     */
    public final Listener listener;

    public SubscribeMenuDialogFragment(Listener listener) {
        this.listener = listener;
    }

    /** The system recreates the menu with this one; without its opener's listener it closes. */
    public SubscribeMenuDialogFragment() {
        this(null);
    }

    @OnClick(R.id.none)
    public void addIgnoreNotification() {
        listener.addIgnoreNotification();
        dismiss();
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme follows the light or dark setting.
        setStyle(STYLE_NO_FRAME, ThemeHelper.isLightThemeSelected(requireContext()) ? R.style.LightMenuBottomSheetDialog : R.style.DarkMenuBottomSheetDialog);
        // Without a listener, every button would throw on its call, so the sheet closes before it
        // can be used.
        if (listener == null) {
            dismiss();
        }
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.layout_menu_subscribe, viewGroup);
        // ButterKnife binds through SubscribeMenuDialogFragment_ViewBinding, which gives each
        // button its action code.
        ButterKnife.bind(this, view);
        return view;
    }

    public final void onViewCreated(View view, Bundle bundle) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Shows the sheet fully expanded and keeps it from being dragged, then stops listening
            public void onGlobalLayout() {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
                // If the dialog or its sheet container isn't there yet, this pass changes nothing
                // and the next layout pass tries again.
                if (bottomSheetDialog != null) {
                    FrameLayout frameLayout = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                    if (frameLayout != null) {
                        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(frameLayout);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        // A peek height of 0 leaves the sheet no collapsed resting height to fall
                        // back to.
                        bottomSheetBehavior.setPeekHeight(0, true);
                        bottomSheetBehavior.setDraggable(false);
                        bottomSheetBehavior.addBottomSheetCallback(new DownloadDialog.ExpandedSheetCallback(bottomSheetBehavior));
                        // Removing the listener after the first successful pass keeps later
                        // layouts from adding another sheet callback each time.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    @OnClick(R.id.all)
    public void removeIgnoreNotification() {
        listener.removeIgnoreNotification();
        dismiss();
    }

    @OnClick(R.id.unsubscribe)
    public void unsubscribe() {
        listener.unsubscribe();
        dismiss();
    }

    public interface Listener {
        void addIgnoreNotification();

        void removeIgnoreNotification();

        void unsubscribe();
    }
}

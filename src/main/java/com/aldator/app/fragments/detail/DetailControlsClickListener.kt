/*
 * Dispatches taps on the video detail screen's controls. The behaviour is chosen by the actionId
 * fixed at construction, not by the tapped view, so one class serves many buttons. Each branch
 * reads or drives state held by the VideoDetailFragment: its binding, currentInfo, player, bottom
 * sheet, fragment manager and disposables. Subscribing goes through Retrofit2 and reports back
 * through VideoDetailResultConsumer, which updates the same binding. Dialogs, navigation and the
 * player service are started directly, and any actionId not matched by 0 to 11 falls through to
 * opening the comments panel.
 */
package com.aldator.app.fragments.detail

import android.app.Dialog
import com.aldator.app.util.ExtractorHelper
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.work.WorkManager
import coil.decode.DecodeUtils
import com.aldator.app.util.AccountHelper
import com.aldator.app.util.ShareUtils
import com.aldator.app.R
import com.aldator.app.base.BaseActivity
import com.aldator.app.dialogs.SubscribeMenuDialogFragment
import com.aldator.app.fragments.comments.CommentsFragment
import com.aldator.app.fragments.dialog.SearchingAudioDialog
import com.aldator.app.fragments.list.BaseListInfoFragment
import com.aldator.app.local.dialog.PlaylistAppendDialog
import com.aldator.app.models.request.channel.SubscribeRequest
import com.aldator.app.player.Player
import com.aldator.app.player.PlayerService
import com.aldator.app.player.playqueue.PlayQueue
import com.aldator.app.player.ui.VideoPlayerUi
import com.aldator.app.retrofit.Retrofit2
import com.aldator.app.util.EndActionListener
import com.aldator.app.util.PermissionHelper
import com.aldator.app.extensions.animateRotation
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.common.base.Ascii
import com.aldator.app.util.NavigationHelper
import com.google.common.base.Joiner
import com.google.common.base.Objects
import java.util.Collections
import java.util.Locale
import com.aldator.app.util.DialogUtils
import okio.Okio
import org.schabi.newpipe.extractor.Info
import org.schabi.newpipe.extractor.comments.CommentsInfo
import org.schabi.newpipe.extractor.stream.StreamInfo

/**
 * The fragment's fields are read when the tap happens, not when the listener is built, so each tap
 * acts on whatever stream and player the fragment holds at that moment.
 */
class DetailControlsClickListener(
    val fragment: VideoDetailFragment,
    val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.actionId) {
            11 -> {
                // Subscribe button: logged-out users get a sign-in prompt, while logged-in users
                // either subscribe or get the unsubscribe menu, chosen by the label text.
                if (AccountHelper.isLoggedIn()) {
                    // Subscription state is inferred from the label. If it still reads the
                    // subscribe title, a subscribe request is sent; any other text opens the menu.
                    if (fragment.binding.subscribeText.text.toString() == fragment.getString(
                            R.string.subscribe_button_title
                        )
                    ) {
                        val subscribeRequest = SubscribeRequest()
                        // The request carries exactly one channel id, derived from the current
                        // stream's uploader URL.
                        subscribeRequest.channelIds = Collections.singletonList(
                            ExtractorHelper.getChannelId(fragment.currentInfo.uploaderUrl)
                        )
                        val observable = Retrofit2.restApi()
                            .subscribe(subscribeRequest)
                            .compose(Retrofit2.applySchedulers())
                        // The subscription is added to the fragment's disposables so it is cleared
                        // with them. On success, action 4 switches the UI to the subscribed look;
                        // on error, only a log line is written and the button stays as it was.
                        fragment.disposables.add(
                            observable.subscribe(
                                VideoDetailResultConsumer(4, fragment),
                                { e: Throwable -> Log.e("VideoDetailFragment", "e: $e") }
                            )
                        )
                    } else {
                        // The menu callback carries the fragment, and VideoDetailResultConsumer's
                        // default branch reads it back from such a listener to reset the UI after
                        // unsubscribing.
                        val menuCallback = VideoDetailFragment.SubscribeMenuListener(fragment)
                        val subscribeMenuDialogFragment =
                            SubscribeMenuDialogFragment(menuCallback)
                        subscribeMenuDialogFragment.show(fragment.activity.supportFragmentManager, "SubscribeMenuDialogFragment")
                    }
                } else {
                    // The dialog has no title; its sign-in button opens the login screen and
                    // cancel does nothing.
                    DialogUtils.show(fragment.activity, null as String?, fragment.getString(R.string.subscribe_dialog_message), fragment.getString(
                        R.string.sign_in), { _, _ -> NavigationHelper.openLoginFragment(fragment.fm) }, fragment.getString(
                        R.string.cancel), { _, _ -> })
                }
            }
            // Toggles the description. If it is shown, it is hidden, the title is clamped to 2
            // lines and the arrow turns back to 0°. If it is hidden, it is shown, the line limit
            // is lifted and the arrow turns to 180°.
            10 -> if (fragment.binding.detailDescriptionRootLayout.getVisibility() == View.VISIBLE) {
                fragment.binding.detailVideoTitleView.setMaxLines(2)
                fragment.binding.detailDescriptionRootLayout.setVisibility(View.GONE)
                fragment.binding.detailToggleDescriptionView.animateRotation(0)
            } else {
                fragment.binding.detailVideoTitleView.setMaxLines(Integer.MAX_VALUE)
                fragment.binding.detailDescriptionRootLayout.setVisibility(View.VISIBLE)
                fragment.binding.detailToggleDescriptionView.animateRotation(180)
            }
            9 -> {
                try {
                    val currentInfo: StreamInfo? = fragment.currentInfo
                    // Without a non-empty uploader URL there is no channel to open; any exception
                    // from opening it is caught and logged, and the tap does nothing.
                    if (currentInfo != null && !TextUtils.isEmpty(
                            currentInfo.uploaderUrl
                        )
                    ) {
                        NavigationHelper.openChannelFragment(
                            fragment.fm, fragment.currentInfo.serviceId,
                            fragment.currentInfo.uploaderUrl, fragment.currentInfo.uploaderName)
                    }
                } catch (e: Exception) {
                    Log.e("VideoDetailFragment", "Could not open the uploader's channel", e)
                }
            }
            8 -> if (fragment.currentInfo != null) {
                // The shared text is the stream name, a newline, then its URL; nothing is shared
                // before info has loaded.
                ShareUtils.shareUrl(fragment.activity, fragment.currentInfo.name + "\n" + fragment.currentInfo.url)
            }
            7 -> {
                // Needs both a fragment manager and loaded info, otherwise the tap is ignored.
                // Logged-out users are sent to the pre-login screen instead of the dialog.
                if ((fragment.fm != null) && (fragment.currentInfo != null)) {
                    if (AccountHelper.isLoggedIn()) {
                        val playlistAppendDialog = PlaylistAppendDialog()
                        // The append dialog learns which video to add through this id.
                        playlistAppendDialog.videoId = fragment.currentInfo.id
                        playlistAppendDialog.show(fragment.fm, "PlaylistAppendDialog2")
                    } else {
                        NavigationHelper.openPreLoginFragment(fragment.fm)
                    }
                }
            }
            6 -> {
                // Popup playback runs only when popup permission is granted. With no player yet,
                // the service is started for this fragment; otherwise the existing player gets
                // setRecovery.
                if (PermissionHelper.isPopupEnabled(fragment.activity)) {
                    if (!fragment.isPlayerAvailable) {
                        fragment.playerHolder.startService(false, fragment)
                    } else {
                        fragment.player.setRecovery()
                    }
                    fragment.toggleFullscreenIfInFullscreenMode()
                    val setupPlayQueueForIntent: PlayQueue? = fragment.setupPlayQueueForIntent()
                    val baseActivity: BaseActivity = fragment.activity
                    if (PermissionHelper.isPopupEnabled(baseActivity)) {
                        // The intent carries the queue built by the fragment and sets the popup
                        // player type, and is started as a foreground service.
                        val intent: Intent = NavigationHelper.getPlayerIntent(
                            baseActivity,
                            PlayerService::class.java,
                            setupPlayQueueForIntent,
                            true
                        )
                        intent.putExtra(Player.PLAYER_TYPE, Player.TYPE_POPUP)
                        ContextCompat.startForegroundService(baseActivity, intent)
                    }
                }
            }
            5 -> {
                val searchingAudioDialog = SearchingAudioDialog()
                // The user cannot dismiss the dialog; it closes itself after 3000 ms through a
                // main-looper handler.
                searchingAudioDialog.setCancelable(false)
                // getDialog stays null until the fragment has created its Dialog, so before show
                // this second setCancelable is normally skipped; the fragment-level flag above
                // covers that case.
                val dialog: Dialog? = searchingAudioDialog.dialog
                if (dialog != null) {
                    dialog.setCancelable(false)
                }
                searchingAudioDialog.show(fragment.fm, "SearchingAudioDialog")
                val handler = Handler(Looper.getMainLooper())
                val dismissTask = Runnable { searchingAudioDialog.dismiss() }
                handler.postDelayed(dismissTask, 3000L)
            }
            4 -> {
                // 9001 is the request code handed to the permission check, and the download dialog
                // opens only when the check returns true.
                if (PermissionHelper.checkStoragePermissions(fragment.activity, 9001)) {
                    fragment.openDownloadDialog()
                }
            }
            3 -> {
                // The bottom sheet is hidden before the in-app review is requested.
                fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
                // Request the Play Core in-app review flow
                val activity: Context = fragment.activity
                val applicationContext: Context? = activity.applicationContext
                // The application context is preferred for the review manager, falling back to the
                // activity if it is null.
                val context: Context = applicationContext ?: activity
                val reviewManager = ReviewManagerFactory.create(context)
                val task: Task<ReviewInfo> = reviewManager.requestReviewFlow()
                // Without the Play Store the task fails; the screen then simply goes on.
                task.addOnCompleteListener {
                    // launchReviewFlow needs an Activity, so the fragment's activity is passed
                    // here rather than the context chosen above.
                    if (it.isSuccessful) reviewManager.launchReviewFlow(fragment.activity, it.result)
                }
            }
            2 -> {
                fragment.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
            1 -> {
                // With a live, non-stopped player, the tap toggles playback, hides the video
                // controls and shows the system UI. Otherwise autoplay is turned on and the main
                // player is opened.
                if (fragment.isPlayerAvailable && !fragment.player.isStopped) {
                    fragment.player.playPause()
                    fragment.player.UIs.getOptional(VideoPlayerUi::class.java)
                        .ifPresent { it.hideControls() }
                    fragment.showSystemUi()
                } else {
                    fragment.autoPlayEnabled = true
                    fragment.openMainPlayer()
                }
                // Runs on both paths, so the overlay icon follows the playing state right after
                // the tap; with no player available it is given false.
                fragment.setOverlayPlayPauseImage(fragment.isPlayerAvailable && fragment.player.isPlaying)
            }
            0 -> {
                // Opens the main player with autoplay on, and an existing player gets setRecovery
                // first.
                fragment.autoPlayEnabled = true
                if (fragment.isPlayerAvailable) {
                    fragment.player.setRecovery()
                }
                fragment.openMainPlayer()
            }
            else -> {
                // Any other actionId opens comments. When info is loaded, a fresh CommentsFragment
                // for this stream replaces the "COMMENTS" tab; the container then slides in
                // whether or not info was loaded.
                val currentInfo: Info? = fragment.currentInfo
                if (currentInfo != null) {
                    val commentAdapter: TabAdapter = fragment.commentAdapter
                    val serviceId = currentInfo.serviceId
                    val url = fragment.currentInfo.url
                    val name = fragment.currentInfo.name
                    val commentsFragment: BaseListInfoFragment<CommentsInfo> = CommentsFragment()
                    commentsFragment.setInitialData(serviceId, url, name)
                    commentAdapter.updateItem("COMMENTS", commentsFragment)
                    fragment.commentAdapter.notifyDataSetUpdate()
                }
                // Slide the comments panel up into view
                val commentsContainer: CoordinatorLayout = fragment.binding.commentsContainer
                // The start offset is 6% of screen height: a 2000 px tall screen gives a 120 px
                // downward shift that animates back to 0.
                val offset = (commentsContainer.resources.displayMetrics.heightPixels * 0.06f).toInt()
                // Clears the listener and cancels any running animation first, so it cannot
                // overwrite the alpha and translation reset just below.
                commentsContainer.animate().setListener(null).cancel()
                commentsContainer.setAlpha(0.0f)
                commentsContainer.setTranslationY(offset.toFloat())
                commentsContainer.setVisibility(View.VISIBLE)
                // Fades in and slides up over 120 ms after a 150 ms delay.
                commentsContainer.animate().alpha(1.0f).translationY(0.0f).setStartDelay(150L).setDuration(120L)
                    .setInterpolator(FastOutSlowInInterpolator()).setListener(EndActionListener(null))
                    .start()
            }
        }
    }
}

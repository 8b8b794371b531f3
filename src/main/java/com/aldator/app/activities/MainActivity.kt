/*
 * Runs the app's main screen, which holds a side drawer, a main fragment container and a
 * bottom-sheet player container, and sends incoming intents to the matching screen. onCreate sets
 * the theme, binds views, hides the player sheet and picks a first screen: either handleIntent on
 * top of the feature fragment, or the feature fragment alone. It then either attaches a mini
 * player or registers a receiver that waits for the player to start. Drawer clicks swap the main
 * fragment and require sign-in for library screens. Back presses and key presses go first to the
 * player fragment while its sheet is shown, then to the main fragment, then to the back stack.
 */
package com.aldator.app.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.aldator.app.util.AccountHelper

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.aldator.app.util.ShareUtils

import com.aldator.app.BuildConfig
import com.aldator.app.R
import com.aldator.app.ads.AdManager
import com.aldator.app.base.BaseActivity
import com.aldator.app.download.ui.DownloadActivity
import com.aldator.app.fragments.BackPressable
import com.aldator.app.fragments.detail.VideoDetailFragment
import com.aldator.app.fragments.discover.DiscoverFragment
import com.aldator.app.fragments.library.history.WatchHistoryFragment
import com.aldator.app.fragments.library.playlists.LibraryPlaylistsFragment
import com.aldator.app.fragments.library.watchlater.WatchLaterFragment
import com.aldator.app.fragments.notifications.NotificationFragment
import com.aldator.app.fragments.subscription.AllSubscriptionsFragment
import com.aldator.app.fragments.subscription.feeds.FeedsFragment
import com.aldator.app.local.history.HistoryRecordManager
import com.aldator.app.player.PlayerReceiver
import com.aldator.app.player.event.OnKeyDownListener
import com.aldator.app.player.helper.PlayerHolder
import com.aldator.app.player.playqueue.PlayQueue
import com.aldator.app.player.ui.VideoPlayerUi
import com.aldator.app.settings.SettingsActivity
import com.aldator.app.util.Constants
import com.aldator.app.util.SerializedCache
import com.aldator.app.util.StateSaver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.aldator.app.util.NavigationHelper
import com.aldator.app.util.PermissionHelper
import com.aldator.app.util.ThemeHelper

import io.reactivex.schedulers.Schedulers

import com.aldator.app.util.DialogUtils

import com.aldator.app.util.Localization
import org.schabi.newpipe.extractor.StreamingService.LinkType
import org.schabi.newpipe.extractor.stream.StreamInfoItem

/**
 * Navigation and permission results meet here, so request codes 9001 and 9002 must stay in step
 * with the code that raises them.
 */
class MainActivity : BaseActivity() {
    /**
     * ButterKnife fills this in onCreate, so it is null before then, and closeDrawer and
     * openDrawerMenu would throw on their !! if called earlier.
     */
    @JvmField
    @BindView(R.id.drawer_layout)
    var drawerLayout: DrawerLayout? = null

    @JvmField
    @BindView(R.id.header_view)
    var headerView: View? = null

    /**
     * Receives the formatted version string once in onCreate.
     */
    @JvmField
    @BindView(R.id.app_version)
    var appVersion: TextView? = null

    /**
     * Set only when no player existed at creation, and onDestroy unregisters it only when it is
     * non-null.
     */
    var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Created in onCreate before handleIntent can run, because viewedNotification dereferences it
     * with !!.
     */
    var recordManager: HistoryRecordManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate and setContentView, so the inflated views
        // pick up the chosen style.
        setTheme(ThemeHelper.getSettingsThemeStyle(this))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The sheet starts hidden, and onBackPressed and onKeyDown treat HIDDEN or COLLAPSED as
        // "player not shown".
        BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.fragment_player_holder)).state = BottomSheetBehavior.STATE_HIDDEN
        // Binding on the decor view wires the @BindView fields and the @OnClick handlers below.
        ButterKnife.bind(this, window.decorView)

        recordManager = HistoryRecordManager(this)

        // Try to move to one of the proper screens
        if (supportFragmentManager.backStackEntryCount == 0) {
            // Saved state files from earlier sessions are dropped only on this fresh-start path.
            StateSaver.clearStateFiles()
            if (intent != null && (intent.hasExtra("key_link_type") || intent.hasExtra("notification_screen"))) {
                if (supportFragmentManager.backStackEntryCount == 0) {
                    // The feature fragment is pushed first as a base, so pressing back from the
                    // screen opened by handleIntent returns to it.
                    NavigationHelper.openFeatureFragment(supportFragmentManager)
                }
                handleIntent(intent)
            } else {
                NavigationHelper.gotoFeatureFragment(supportFragmentManager)
            }
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The toggle links the toolbar's navigation icon to the drawer, and syncState makes the
        // icon match the drawer's current open state.
        val toggle = ActionBarDrawerToggle(this, drawerLayout, findViewById(R.id.toolbar), R.string.drawer_open, R.string.drawer_close)
        drawerLayout!!.addDrawerListener(toggle)
        toggle.syncState()

        appVersion!!.text = String.format(this.getString(R.string.version), BuildConfig.VERSION_NAME)

        // getSerializableExtra returns null when the extra is absent, and null !== STREAM, so this
        // branch runs for every launch except stream links, where handleIntent opens the detail
        // fragment itself.
        if (intent.getSerializableExtra("key_link_type") !== LinkType.STREAM) {
            val player = PlayerHolder.getInstance().player
            if (player != null) {
                // A player is already running, so the collapsed mini player can be attached right
                // away.
                openMiniPlayerIfMissing()
            } else {
                // Open the mini player once the player has been started
                broadcastReceiver = PlayerReceiver(6, this)
                val filter = IntentFilter()
                filter.addAction("com.aldator.app.VideoDetailFragment.ACTION_PLAYER_STARTED")
                // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, and
                // onDestroy unregisters it.
                ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            }
        }


        // Notifications permission request for Android 13+
        if (Build.VERSION.SDK_INT >= 33) {
            if (ActivityCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS")
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Code 9003 matches neither branch in onRequestPermissionsResult, so its result
                // only reaches the denied-check loop.
                ActivityCompat.requestPermissions(
                    this, arrayOf("android.permission.POST_NOTIFICATIONS"),
                    9003
                )
            }
        }

        AdManager.getInstance().loadAd(this)
    }

    override fun onResume() {
        Localization.initPrettyTime()
        super.onResume()

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)

        // The theme may have changed, so the activity has to be recreated
        if (prefs.getBoolean("key_theme_change", false)) {
            prefs.edit().putBoolean("key_theme_change", false).apply()
            finish()
            overridePendingTransition(0, 0)
            startActivity(intent)
            overridePendingTransition(0, 0)
        }

        // Check if the content language was set to restart
        if (prefs.getBoolean("key_content_change", false)) {
            prefs.edit().putBoolean("key_content_change", false).apply()
            finish()
            overridePendingTransition(0, 0)
            startActivity(intent)
            overridePendingTransition(0, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the state files are kept so the recreated activity can
        // read them, and they are cleared only on a real exit.
        if (!isChangingConfigurations) {
            StateSaver.clearStateFiles()
        }

        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver)
        }
    }

    /**
     * Handles back in order: the player fragment when its sheet is shown, otherwise the main
     * fragment, then the back stack.
     */
    override fun onBackPressed() {
        val playerSheet = BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.fragment_player_holder))

        // First check if the player is currently shown, then let it handle the back press or minimize it
        if (playerSheet.state != BottomSheetBehavior.STATE_HIDDEN &&
            playerSheet.state != BottomSheetBehavior.STATE_COLLAPSED
        ) {
            val playerFragment = supportFragmentManager
                .findFragmentById(R.id.fragment_player_holder)
            if (playerFragment is BackPressable) {
                // When the player does not consume the back press, the sheet collapses to the mini
                // player instead of popping a screen.
                if (!playerFragment.onBackPressed()) {
                    BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.fragment_player_holder)).state =
                        BottomSheetBehavior.STATE_COLLAPSED
                }
                // The method returns in both cases, so a back press aimed at the player never pops
                // the main back stack. A player fragment that is not BackPressable falls through
                // to the back-stack logic.
                return
            }
            // We are in one of the fragments. Tell it.
        } else {
            val mainFragment = supportFragmentManager
                .findFragmentById(R.id.fragment_holder)
            if (mainFragment is BackPressable) {
                if (mainFragment.onBackPressed()) {
                    // The fragment took care of the back press itself.
                    return
                }
            }
        }

        val backStackCount = supportFragmentManager.backStackEntryCount
        // With only one entry, for example the feature fragment alone, popping would leave an
        // empty container, so the task is sent to the background and the activity stays alive.
        if (backStackCount == 1) {
            this.moveTaskToBack(true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_player_holder)
        // Keys reach the player only when its fragment listens for them and its sheet is shown.
        if (fragment is OnKeyDownListener) {
            val playerSheet = BottomSheetBehavior.from(findViewById<FrameLayout>(R.id.fragment_player_holder))
            // Let the player handle the key if it is visible
            if (playerSheet.state != BottomSheetBehavior.STATE_HIDDEN &&
                playerSheet.state != BottomSheetBehavior.STATE_COLLAPSED
            ) {
                val detailFragment = fragment as VideoDetailFragment
                // The result is true only if a player exists, a VideoPlayerUi is attached and that
                // UI handles the key. The Optional's orElse(false) covers a missing UI, and any
                // false result falls back to super.onKeyDown.
                return detailFragment.isPlayerAvailable() && detailFragment.player.UIs
                    .get(VideoPlayerUi::class.java)
                    .map { playerUi: VideoPlayerUi -> playerUi.handleKeyDown(keyCode) }
                    .orElse(false)
                        || super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    @OnClick
    fun onMenuHome() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_holder)
        // Only the drawer closes when Discover is already on screen; any other fragment triggers
        // gotoFeatureFragment.
        if (fragment is DiscoverFragment) {
            closeDrawer()
        } else {
            NavigationHelper.gotoFeatureFragment(supportFragmentManager)
            closeDrawer()
        }
    }

    @OnClick
    fun onMenuSubscription() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_holder)
        if (AccountHelper.isLoggedIn()) {
            if (fragment !is FeedsFragment) {
                val fragmentTransaction = NavigationHelper.defaultTransaction(supportFragmentManager)
                fragmentTransaction.replace(R.id.fragment_holder, FeedsFragment(), null)
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
                closeDrawer()
            } else {
                closeDrawer()
            }
        } else {
            if (fragment !is FeedsFragment) {
                DialogUtils.show(
                    this,
                    null,
                    getString(R.string.sign_in_to_browse_your_subscriptions),
                    getString(R.string.sign_in),
                    { _: DialogInterface?, _: Int ->
                        NavigationHelper.openLoginFragment(supportFragmentManager)
                        closeDrawer()
                    },
                    getString(R.string.cancel),
                    { _: DialogInterface?, _: Int -> })
            } else {
                closeDrawer()
            }
        }
    }

    @OnClick
    fun onWatchHistory() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_holder)
        if (AccountHelper.isLoggedIn()) {
            if (fragment !is WatchHistoryFragment) {
                val fragmentTransaction = NavigationHelper.defaultTransaction(supportFragmentManager)
                fragmentTransaction.replace(R.id.fragment_holder, WatchHistoryFragment(), null)
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
                closeDrawer()
            } else {
                closeDrawer()
            }
        } else {
            if (fragment !is WatchHistoryFragment) {
                DialogUtils.show(
                    this,
                    null,
                    getString(R.string.sign_in_to_browse_your_watch_history),
                    getString(R.string.sign_in),
                    { _: DialogInterface?, _: Int ->
                        NavigationHelper.openLoginFragment(supportFragmentManager)
                        closeDrawer()
                    },
                    getString(R.string.cancel),
                    { _: DialogInterface?, _: Int -> })
            } else {
                closeDrawer()
            }
        }
    }

    @OnClick
    fun onSavedPlaylist() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_holder)
        if (AccountHelper.isLoggedIn()) {
            if (fragment !is LibraryPlaylistsFragment) {
                val fragmentTransaction = NavigationHelper.defaultTransaction(supportFragmentManager)
                fragmentTransaction.replace(R.id.fragment_holder, LibraryPlaylistsFragment(), null)
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
                closeDrawer()
            } else {
                closeDrawer()
            }
        } else {
            if (fragment !is LibraryPlaylistsFragment) {
                DialogUtils.show(
                    this,
                    null,
                    getString(R.string.sign_in_to_browse_your_playlists),
                    getString(R.string.sign_in),
                    { _: DialogInterface?, _: Int ->
                        NavigationHelper.openLoginFragment(supportFragmentManager)
                        closeDrawer()
                    },
                    getString(R.string.cancel),
                    { _: DialogInterface?, _: Int -> })
            } else {
                closeDrawer()
            }
        }
    }

    @OnClick
    fun onWatchLater() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_holder)
        if (AccountHelper.isLoggedIn()) {
            if (fragment !is WatchLaterFragment) {
                val fragmentTransaction = NavigationHelper.defaultTransaction(supportFragmentManager)
                fragmentTransaction.replace(R.id.fragment_holder, WatchLaterFragment(), null)
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
                closeDrawer()
            } else {
                closeDrawer()
            }
        } else {
            if (fragment !is WatchLaterFragment) {
                DialogUtils.show(
                    this,
                    null,
                    getString(R.string.sign_in_to_browse_your_watch_later),
                    getString(R.string.sign_in),
                    { _: DialogInterface?, _: Int ->
                        NavigationHelper.openLoginFragment(supportFragmentManager)
                        closeDrawer()
                    },
                    getString(R.string.cancel),
                    { _: DialogInterface?, _: Int -> })
            } else {
                closeDrawer()
            }
        }
    }

    @OnClick
    fun onMenuAbout() {
        startActivity(Intent(this, AboutActivity::class.java))
        closeDrawer()
    }

    @OnClick
    fun onActionDownloads() {
        if (PermissionHelper.checkStoragePermissions(this, 9002)) {
            startActivity(Intent(this, DownloadActivity::class.java))
        }
        closeDrawer()
    }

    @OnClick
    fun onMenuSettings() {
        startActivity(Intent(this, SettingsActivity::class.java))
        closeDrawer()
    }

    @OnClick
    fun onMenuShare() {
        ShareUtils.shareUrl(this)
    }

    fun closeDrawer() {
        drawerLayout!!.closeDrawer(Gravity.START)
    }

    fun openDrawerMenu() {
        drawerLayout!!.openDrawer(Gravity.START)
    }

    /**
     * Extras are checked in a fixed order: link type, then open-search, then channel_settings,
     * then notification_screen, and any other intent falls back to the feature fragment.
     * Exceptions are logged and swallowed, so a bad extra leaves the current screen in place.
     */
    fun handleIntent(intent: Intent) {
        try {
            if (intent.hasExtra("key_link_type")) {
                val url = intent.getStringExtra("key_url")
                // Without a service id, the intent is treated as belonging to
                // Constants.YOUTUBE_SERVICE_ID.
                val serviceId = intent.getIntExtra(
                    "key_service_id",
                    Constants.YOUTUBE_SERVICE_ID
                )
                var title = intent.getStringExtra("key_title")
                if (title == null) title = ""
                // A missing or unrecognised link type does nothing, since only STREAM, CHANNEL and
                // PLAYLIST have branches.
                val type = intent.getSerializableExtra("key_link_type") as LinkType?
                if (type != null) {
                    when (type) {
                        LinkType.STREAM -> {
                            var playQueue: PlayQueue? = null
                            val playQueueKey = intent.getStringExtra("play_queue_key")

                            // Without a queue key, playQueue stays null and the detail fragment
                            // receives no queue.
                            if (playQueueKey != null) {
                                playQueue = SerializedCache.take(playQueueKey) as PlayQueue?
                            }

                            val switchingPlayers = intent.getBooleanExtra("switching_players", false)
                            NavigationHelper.openVideoDetailFragment(
                                supportFragmentManager,
                                serviceId,
                                url,
                                title,
                                playQueue,
                                switchingPlayers
                            )
                            // Only stream links are recorded in the watch history.
                            viewedNotification(intent)
                        }

                        LinkType.CHANNEL -> NavigationHelper.openChannelFragment(
                            supportFragmentManager, serviceId,
                            url, title
                        )

                        LinkType.PLAYLIST -> NavigationHelper.openPlaylistFragment(
                            supportFragmentManager, serviceId,
                            url, title
                        )

                        else -> {}
                    }
                }
            } else if (intent.hasExtra("key_open_search")) {
                var searchString = intent.getStringExtra("key_search_string")
                if (searchString == null) searchString = ""
                val serviceId = intent.getIntExtra(
                    "key_service_id",
                    Constants.YOUTUBE_SERVICE_ID
                )
                NavigationHelper.openSearchFragment(supportFragmentManager, serviceId, searchString)
            } else if (intent.hasExtra("channel_settings")) {
                // Signed-in users get AllSubscriptionsFragment on the back stack, and others are
                // sent to the pre-login screen.
                if (AccountHelper.isLoggedIn()) {
                    val fragmentTransaction = NavigationHelper.defaultTransaction(supportFragmentManager)
                    fragmentTransaction.replace(R.id.fragment_holder, AllSubscriptionsFragment(), null)
                    fragmentTransaction.addToBackStack(null)
                    fragmentTransaction.commit()
                } else {
                    NavigationHelper.openPreLoginFragment(supportFragmentManager)
                }
            } else if (intent.hasExtra("notification_screen")) {
                // Uses the same sign-in split as channel_settings, for NotificationFragment.
                if (AccountHelper.isLoggedIn()) {
                    val fragmentTransaction = NavigationHelper.defaultTransaction(supportFragmentManager)
                    fragmentTransaction.replace(R.id.fragment_holder, NotificationFragment(), null)
                    fragmentTransaction.addToBackStack(null)
                    fragmentTransaction.commit()
                } else {
                    NavigationHelper.openPreLoginFragment(supportFragmentManager)
                }
            } else {
                NavigationHelper.gotoFeatureFragment(supportFragmentManager)
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Could not open the intent's screen", e)
        }
    }

    /**
     * Reads the stream item attached by a notification and records it as viewed. Without that
     * extra, nothing is written.
     */
    @SuppressLint("CheckResult")
    fun viewedNotification(intent: Intent) {
        var stream: StreamInfoItem? = null
        // API 33 adds the typed getSerializableExtra overload; older versions use the untyped call
        // with a cast.
        if (Build.VERSION.SDK_INT >= 33) {
            stream = intent.getSerializableExtra("key_stream_info", StreamInfoItem::class.java)
        } else {
            stream = intent.getSerializableExtra("key_stream_info") as StreamInfoItem?
        }
        if (stream == null) return

        // Record the stream opened from the notification in the watch history
        recordManager!!.onViewed(stream)
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe({ streamId: Long? -> }, { _: Throwable? -> })
    }

    /**
     * A launcher relaunch keeps the existing back stack and only expands the player if one exists.
     * Other intents replace the activity's intent and are routed through handleIntent.
     */
    override fun onNewIntent(intent: Intent?) {
        // Return if launched from a launcher (e.g. Nova Launcher, Pixel Launcher ...)
        // to not destroy the already created backstack
        val action = intent?.action

        // Intent.ACTION_MAIN plus CATEGORY_LAUNCHER marks a launcher-icon relaunch.
        if (action != null && action == Intent.ACTION_MAIN && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            val player = PlayerHolder.getInstance().player
            if (player != null) {
                BottomSheetBehavior.from<View>(findViewById<FrameLayout>(R.id.fragment_player_holder))
                    .state = BottomSheetBehavior.STATE_EXPANDED
            }
            return
        }
        super.onNewIntent(intent)
        // setIntent stores the new intent, so onResume's restart sequence replays the latest
        // intent rather than the one from onCreate.
        setIntent(intent)
        if (intent != null) {
            handleIntent(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // A flag of 0 pops the entries above "search_fragment_tag" but keeps that entry. If no
            // such entry exists, the pop returns false and the feature fragment is opened instead.
            if (!supportFragmentManager.popBackStackImmediate("search_fragment_tag", 0)) {
                NavigationHelper.gotoFeatureFragment(supportFragmentManager)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any denied result ends the method. Codes 9001 and 9002 first show a dialog that can open
        // the app's settings page, while other codes just return.
        for (result in grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                if (requestCode == 9002 || requestCode == 9001) {
                    DialogUtils.show(
                        this,
                        getString(R.string.storage_permission_title),
                        getString(R.string.storage_permission_message),
                        getString(R.string.storage_permission_open_settings),
                        { _: DialogInterface?, _: Int ->
                            val myAppSettings = Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", packageName, null)
                            )
                            // FLAG_ACTIVITY_NEW_TASK starts the system settings page in its own
                            // task.
                            myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(myAppSettings)
                        },
                        getString(R.string.cancel),
                        { _: DialogInterface?, _: Int -> })
                }
                return
            }
        }
        // All results were granted, or none arrived. Code 9001 opens the download dialog of the
        // current VideoDetailFragment, and 9002 checks again and opens the downloads screen.
        if (requestCode == 9001) {
            val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_player_holder)
            if (fragment is VideoDetailFragment) {
                fragment.openDownloadDialog()
            }
        } else if (requestCode ==
            9002
        ) {
            if (PermissionHelper.checkStoragePermissions(this, 9002)) {
                startActivity(Intent(this, DownloadActivity::class.java))
            }
        }
    }

    /**
     * Acts only when the player container is empty, so an existing player fragment is never
     * replaced.
     */
    fun openMiniPlayerIfMissing() {
        // Tries to open mini player from bottom sheet
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_player_holder)
        if (fragment == null) {
            val detailFragment = VideoDetailFragment()
            // A new fragment may not have its sheet behavior yet, so the collapse is also applied
            // in runOnCommit once the fragment is attached.
            if (detailFragment.bottomSheetBehavior != null) {
                detailFragment.updateBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
            }
            val fragmentTransaction = NavigationHelper.defaultTransaction(supportFragmentManager)
            fragmentTransaction.replace(R.id.fragment_player_holder, detailFragment, null)
            fragmentTransaction.runOnCommit {
                detailFragment.updateBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
            }
            // commitAllowingStateLoss does not throw if the activity state was already saved, for
            // example when the player-start broadcast arrives late.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }
}

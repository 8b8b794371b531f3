/*
 * Application subclass that performs the process-wide startup work in onCreate and, while
 * activities run, checks for Play Store updates when MainActivity resumes. onCreate runs its steps
 * in order: preference defaults and download folders, the Coil image loader, the HTTP downloader
 * and its cookies, extractor localization, state and cache directories, notification channels, the
 * periodic worker and Rx error handling. It then initializes the ad SDKs and finally clears caches
 * and interstitial counters. The companion's applicationContext is set early in onCreate so other
 * code can reach the App instance statically. The class registers itself for both per-activity
 * callbacks and process lifecycle events.
 */
package com.aldator.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils

import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy

import coil.ImageLoader
import coil.disk.DiskCache
import coil.request.CachePolicy

import com.facebook.FacebookSdk
import com.aldator.app.activities.MainActivity
import com.aldator.app.stream.potoken.PoTokenProviderImpl
import com.aldator.app.util.CronetHelper
import com.aldator.app.util.ImageHelper
import com.aldator.app.util.InfoCache
import com.aldator.app.util.StateSaver
import com.google.android.gms.ads.MobileAds
import com.google.android.material.color.DynamicColors
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.ironsource.mediationsdk.IronSource
import com.livefront.bridge.Bridge
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache
import com.nostra13.universalimageloader.core.ImageLoader as UniversalImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder as ImageLoaderConfigBuilder
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayInitRequest

import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.io.resolve

import io.reactivex.plugins.RxJavaPlugins
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.localization.ContentCountry
import org.schabi.newpipe.extractor.localization.Localization
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor

class App : MultiDexApplication(), LifecycleObserver, Application.ActivityLifecycleCallbacks,
    Configuration.Provider {

    /** WorkManager starts on demand with its defaults (NotificationWorker's schedule). */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()


    /**
     * Only onActivityResumed does any work; the other callbacks are empty because
     * Application.ActivityLifecycleCallbacks requires all of them.
     */
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}

    /**
     * Runs on every MainActivity resume, so the update check repeats each time the user returns to
     * it.
     */
    override fun onActivityResumed(activity: Activity) {
        if (activity is MainActivity) {
            // Falls back to this App when getApplicationContext() returns null.
            val appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext() ?: this)
            appUpdateManager.appUpdateInfo
                .addOnSuccessListener {
                    if (it == null) return@addOnSuccessListener

                    // An update is offered only when the store's version code is higher than the
                    // installed BuildConfig.VERSION_CODE.
                    if (it.availableVersionCode() > BuildConfig.VERSION_CODE)
                        // The else belongs to this inner if, so priority 5 without IMMEDIATE
                        // allowed still reaches the FLEXIBLE check. For example, priority 4 with
                        // FLEXIBLE allowed gives a flexible flow, and priority 2 gives no flow.
                        if (it.updatePriority() >= 5 && it.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                            appUpdateManager.startUpdateFlow(
                                it,
                                activity,
                                AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                            )
                        else if (it.updatePriority() >= 3 && it.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
                            appUpdateManager.startUpdateFlow(
                                it,
                                activity,
                                AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE)
                            )
                }
        }
    }

    /**
     * The order of these steps matters where later steps read earlier results, such as
     * Utils.settings before the cache size and the downloader before NewPipe.init.
     */
    override fun onCreate() {
        super.onCreate()

        DynamicColors.applyToActivitiesIfAvailable(this)

        // This is lateinit, so reading it before this assignment throws
        // UninitializedPropertyAccessException.
        App.applicationContext = this

        // With readAgain set to true, defaults are applied on every start, but only keys that have
        // no stored value are filled.
        PreferenceManager.setDefaultValues(this, R.xml.nontranslatable_preferences, true)

        FolderUtility.getFolder(
            this,
            R.string.download_path_video_key,
            Environment.DIRECTORY_MOVIES
        )
        FolderUtility.getFolder(
            this,
            R.string.download_path_audio_key,
            Environment.DIRECTORY_MUSIC
        )

        // Initialize Image Loader
        val defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        // This must be assigned before the next line reads from Utils.settings.
        Utils.settings = defaultPrefs
        // The value is a size in megabytes stored as a string, and it defaults to "128" when the
        // key is missing.
        val imageCacheSize = Utils.settings.getString("image_cache_size", "128") ?: "128"
        val imageLoader = ImageLoader.Builder(this).apply {
            callFactory(CronetHelper.callFactory)
            crossfade(100)
            // An empty string turns the disk cache off, and the memory cache policy is then left
            // at Coil's default.
            if (imageCacheSize.isEmpty())
                diskCachePolicy(CachePolicy.DISABLED)
            else {
                diskCachePolicy(CachePolicy.ENABLED)
                memoryCachePolicy(CachePolicy.ENABLED)
                // For example, "128" gives 128 * 1024 * 1024 = 134,217,728 bytes, stored under
                // cacheDir/coil. The Long literal keeps large sizes from overflowing Int.
                diskCache(
                    DiskCache.Builder().maxSizeBytes(imageCacheSize.toInt() * 1024 * 1024L)
                        .directory(cacheDir.resolve("coil")).build()
                )
            }
        }.build()
        ImageHelper.imageLoader = imageLoader

        // Initialize downloader
        val downloader =
            DownloaderImpl.init(TimeUnit.SECONDS.toMillis(30))

        // Initialize recaptcha cookies
        downloader.setCookie(
            "recaptcha_cookies",
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString(getApplicationContext().getString(R.string.recaptcha_cookies_key), "")
        )

        // YouTube restricted mode cookie
        val restrictedModeKey = getApplicationContext().getString(R.string.youtube_restricted_mode_enabled)
        // The cookie is set or removed on each start, so turning the preference off clears a
        // cookie left over from an earlier run.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean(restrictedModeKey, false)
        )
            downloader.setCookie("youtube_restricted_mode_key", "PREF=f2=8000000")
        else
            downloader.removeCookie("youtube_restricted_mode_key")

        // InfoCache
        InfoCache.getInstance().clearCache()

        // Localization
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // When no language is stored, the device language is used. If LocaleHelper cannot produce
        // a locale, the empty Optional falls back to Localization.DEFAULT.
        val languageCode = prefs.getString("language_code", Locale.getDefault().language)
        val localization = LocaleHelper.forLanguageTag(languageCode)
            .map(Localization::fromLocale)
            .orElse(Localization.DEFAULT)
        // The country works the same way, using the stored country_code or else the device
        // locale's country.
        val contentCountry = ContentCountry(prefs.getString("country_code", Locale.getDefault().country))
        // The extractor needs the downloader and both locale values built above before this call.
        NewPipe.init(downloader, localization, contentCountry)

        LocaleHelper.setCountryAndLanguageCode(this)

        com.aldator.app.util.Localization.initPrettyTime()

        // Initialize cache helper
        val externalCacheDir = externalCacheDir
        // The external cache directory is preferred. The internal cacheDir is used when there is
        // no external one or the path is still empty.
        if (externalCacheDir != null) {
            StateSaver.cacheDirPath = externalCacheDir.absolutePath
        }
        if (TextUtils.isEmpty(StateSaver.cacheDirPath)) {
            StateSaver.cacheDirPath = cacheDir.absolutePath
        }

        // Saved state bridge
        Bridge.initialize(this, SavedStateHandlerImpl())

        // Initialize image loader
        UniversalImageLoader.getInstance().init(
            ImageLoaderConfigBuilder(getApplicationContext())
                .memoryCache(WeakMemoryCache())
                .diskCacheSize(500 * 1024 * 1024)
                .build()
        )

        // Notification channels
        val notificationChannels = listOf(
            NotificationChannelCompat.Builder(
                getString(R.string.notification_channel_id),
                NotificationManagerCompat.IMPORTANCE_LOW
            )
                .setName(getString(R.string.notification_channel_name))
                .setDescription(getString(R.string.notification_channel_description))
                .build(),
            NotificationChannelCompat.Builder(
                getString(R.string.new_streams_push_channel_id),
                NotificationManagerCompat.IMPORTANCE_DEFAULT
            )
                .setName(getString(R.string.new_streams_push_channel_name))
                .setDescription(getString(R.string.new_streams_push_channel_description))
                .build(),
            NotificationChannelCompat.Builder(
                getString(R.string.download),
                NotificationManagerCompat.IMPORTANCE_DEFAULT
            )
                .setName(getString(R.string.download))
                .build()
        )
        // On API levels without channels this call does nothing. Re-creating an existing channel
        // ID updates its name and description but not its importance.
        NotificationManagerCompat.from(this).createNotificationChannelsCompat(notificationChannels)

        // KEEP leaves an already scheduled periodic job untouched, so each app start does not
        // reset its timing.
        NotificationWorker.enqueueWork(this, ExistingPeriodicWorkPolicy.KEEP)

        // This installs a global handler for Rx errors that would otherwise reach RxJava's default
        // handling, which can crash the process.
        RxJavaPlugins.setErrorHandler(NodeErrorHandler())

        // Set PoToken provider
        YoutubeStreamExtractor.setPoTokenProvider(PoTokenProviderImpl)

        // Lifecycle Observer
        registerActivityLifecycleCallbacks(this)

        // Ads
        MobileAds.initialize(this) {}

        // Lifecycle
        val lifecycleProcessOwner = ProcessLifecycleOwner.get()
        // It receives process-wide lifecycle events, separate from the per-activity callbacks
        // registered above.
        lifecycleProcessOwner.lifecycle.addObserver(this)

        // IronSource
        val initRequest = LevelPlayInitRequest.Builder("YOUR_LEVELPLAY_APP_KEY")
            .withLegacyAdFormats(Arrays.asList(LevelPlay.AdFormat.BANNER, LevelPlay.AdFormat.NATIVE_AD, LevelPlay.AdFormat.INTERSTITIAL, LevelPlay.AdFormat.REWARDED)).build()
        val initializationListener = LevelPlayListener()
        // Consent and metadata are set before LevelPlay.init so they are in place when
        // initialization starts.
        IronSource.setConsent(true)
        IronSource.setMetaData("do_not_sell", "false")
        IronSource.setMetaData("is_child_directed", "false")
        LevelPlay.init(this, initRequest, initializationListener)
        FacebookSdk.fullyInitialize()

        // Clear image memory cache
        UniversalImageLoader.getInstance().clearMemoryCache()

        // Trim info cache
        val infoCache: InfoCache = InfoCache.getInstance()
        infoCache.trimCache()

        // Clear info cache
        infoCache.clearCache()

        // Clear interstitial counters
        Utils.removePrefs(this, "INTERSTITIAL_CAP_COUNTER")
        // Both interstitial cap counters are removed on every process start, so their counts begin
        // again from nothing each launch.
        Utils.removePrefs(this, "INTERSTITIAL_CAP_COUNTER_SEARCH")
    }

    companion object {
        /**
         * It holds the App instance assigned in onCreate and is typed as App rather than Context.
         */
        lateinit var applicationContext: App
    }
}

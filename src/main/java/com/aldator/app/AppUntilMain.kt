package com.aldator.app

import androidx.multidex.MultiDexApplication
import java.util.concurrent.TimeUnit
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.localization.ContentCountry
import org.schabi.newpipe.extractor.localization.Localization

/**
 * Holds App.kt's place until App.kt joins the build (it needs MainActivity and most of the app):
 * the start-up steps of App.onCreate that the built code rests on. Delete this file when App.kt
 * leaves the pom's exclude list.
 */
class App : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        App.applicationContext = this
        val downloader = DownloaderImpl.init(TimeUnit.SECONDS.toMillis(30))
        NewPipe.init(downloader, Localization.DEFAULT, ContentCountry(Localization.DEFAULT.countryCode))
    }

    companion object {
        lateinit var applicationContext: App
    }
}

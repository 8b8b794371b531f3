/*
 * Builds one Cronet engine, with HTTP/2, QUIC, Brotli and a 1 MiB in-memory HTTP cache, on first
 * access of the object, and exposes it as an OkHttp-compatible call factory.
 */
package com.aldator.app.util

import com.aldator.app.App
import com.google.net.cronet.okhttptransport.CronetCallFactory
import org.chromium.net.CronetEngine

/** Provides a singleton instance of CronetCallFactory. */
object CronetHelper {
  val callFactory: CronetCallFactory

  init {
    val context = App.applicationContext
    val engine = CronetEngine.Builder(context)
      .enableHttp2(true)
      .enableQuic(true)
      .enableBrotli(true)
      .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_IN_MEMORY, 1024L * 1024) // 1MiB
      .build()
    callFactory = CronetCallFactory.newBuilder(engine).build()
  }
}

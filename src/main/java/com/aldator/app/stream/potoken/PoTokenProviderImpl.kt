package com.aldator.app.stream.potoken

import org.schabi.newpipe.extractor.services.youtube.PoTokenProvider

/**
 * The proof-of-origin tokens for the site's player requests. They come from Google's attestation
 * service, which isn't rebuilt here: the provider answers "no token" (null), as when that service
 * can't be reached, and the requests go without one.
 */
object PoTokenProviderImpl : PoTokenProvider {
    override fun getWebClientPoToken(videoId: String): String? = null
}

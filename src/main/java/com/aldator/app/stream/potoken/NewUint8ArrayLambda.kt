/*
 * Turns a number into its unsigned byte text: -1 gives "255", 300 gives "44".
 */
package com.aldator.app.stream.potoken

import kotlin.jvm.internal.Lambda

object NewUint8ArrayLambda :
    Lambda<String>(1), Function1<Any?, String> {
    override fun invoke(value: Any?): String {
        return (value as Number).toByte().toUByte().toString()
    }
}

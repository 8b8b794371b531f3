/*
 * Exception subclass carrying only a message string, with no cause.
 */
package com.aldator.app.stream.potoken

class BadWebViewException(message: String) :
    Exception(message)

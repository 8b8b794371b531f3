package com.aldator.app

import android.os.Bundle
import com.aldator.app.util.StateSaver
import com.livefront.bridge.SavedStateHandler
import java.util.LinkedList

/**
 * Bridge's handler: a screen that writes out its state objects (StateSaver.WriteRead) has them kept
 * in the Bundle Bridge holds in memory, and reads them back in the same order on restore.
 */
class SavedStateHandlerImpl : SavedStateHandler {
    override fun saveInstanceState(target: Any, state: Bundle) {
        if (target is StateSaver.WriteRead) {
            val objects = LinkedList<Any>()
            target.writeTo(objects)
            state.putSerializable(KEY_OBJECTS, objects)
        }
    }

    override fun restoreInstanceState(target: Any, state: Bundle?) {
        @Suppress("UNCHECKED_CAST")
        val objects = state?.getSerializable(KEY_OBJECTS) as LinkedList<Any>? ?: return
        if (target is StateSaver.WriteRead) {
            target.readFrom(objects)
        }
    }

    private companion object {
        const val KEY_OBJECTS = "objects"
    }
}

/*
 * Immutable event payload posted on the EventBus: a required id plus an optional message, object
 * and Bundle.
 */
package com.galtator.google.lib_common.eventbus

import android.os.Bundle

class EventInfo(
    val id: String,
    val msg: String? = null,
    val obj: Any? = null,
    val bundle: Bundle? = null
) {
    override fun toString(): String {
        return "EventInfo(id='$id', msg=$msg, obj=$obj, bundle=$bundle)"
    }
}

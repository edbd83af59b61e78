/*
 * Wraps the default greenrobot EventBus so callers can post either any object or an id-tagged
 * EventInfo. Every id overload fills the missing fields with null and funnels into the
 * four-argument post.
 */
package com.galtator.google.lib_common.eventbus

import android.os.Bundle

import org.greenrobot.eventbus.EventBus

object EventUtils {

    fun post(any: Any) {
        EventBus.getDefault().post(any)
    }

    /**
     * The bus keeps the latest sticky event of each class, so subscribers that register later
     * still receive it until removeStickyEvent drops it.
     */
    fun postSticky(event: Any) {
        EventBus.getDefault().postSticky(event)
    }

    fun removeStickyEvent(event: Any) {
        EventBus.getDefault().removeStickyEvent(event)
    }

    fun post(id: String) {
        post(id, null, null, null)
    }

    fun post(id: String, bndl: Bundle?) {
        post(id, null, null, bndl)
    }

    fun post(id: String, `object`: Any?) {
        post(id, null, `object`, null)
    }

    fun post(id: String, msg: String?) {
        post(id, msg, null, null)
    }

    fun post(id: String, msg: String?, `object`: Any?) {
        post(id, msg, `object`, null)
    }

    fun post(id: String, msg: String?, bndl: Bundle?) {
        post(id, msg, null, bndl)
    }

    fun post(id: String, msg: String? = null, `object`: Any? = null, bndl: Bundle? = null) {
        EventBus.getDefault().post(EventInfo(id, msg, `object`, bndl))
    }
}

package com.galtator.google.lib_common.eventbus

import android.os.Bundle

import dd.c_2

object EventUtils {

    /**
     * Sends the object as given, unlike the id overloads, which wrap their arguments in an
     * EventInfo.
     */
    fun post(any: Any) {
        c_2.f().q(any)
    }

    fun postSticky(event: Any) {
        c_2.f().t(event)
    }

    fun removeStickyEvent(event: Any) {
        c_2.f().y(event)
    }

    /**
     * Each id overload fills its unused fields with null and funnels into the four-argument post.
     * A bare null second argument is ambiguous among them, so pass a typed value.
     */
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
        c_2.f().q(EventInfo(id, msg, `object`, bndl))
    }
}

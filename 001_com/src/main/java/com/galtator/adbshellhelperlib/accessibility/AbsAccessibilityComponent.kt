/*
 * Base class for one piece of accessibility-service work. It is built around an
 * AccessibilityService, and subclasses handle events, interruptions and a start call that receives
 * an activity. Results go out through the optional callback. The service reference is kept until
 * onUnbind, which sets it to null and then calls reset, so node lookups made after that return
 * null.
 */
package com.galtator.adbshellhelperlib.accessibility

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.app.AppCompatActivity
import com.galtator.adbshellhelperlib.utils.printlnLog

/**
 * 无障碍服务业务
 * */
abstract class AbsAccessibilityComponent(service: AccessibilityService) {

    var callback: AccessibilityComponentCallback? = null
    val tag: String = javaClass.simpleName
    var service: AccessibilityService? = service

    /**
     * Searches only from the active window's root and returns the first node whose view id
     * matches. It returns null when the service has been released, when there is no active window,
     * or when nothing matches.
     */
    fun findOneItemNodeById(id: String): AccessibilityNodeInfo? {
        val logPrefix = "$tag findNodeById"
        var node: AccessibilityNodeInfo? = null
        val nodeInfoList =
            service?.rootInActiveWindow?.findAccessibilityNodeInfosByViewId(id)
        if (nodeInfoList != null && nodeInfoList.size >= 1) {
            node = nodeInfoList[0]
        } else {
            printlnLog("$logPrefix 没有找到 node id:$id")
        }
        return node
    }

    /**
     * Only logs; the service passed in here is not stored, so the field keeps the one given to the
     * constructor.
     */
    fun onServiceConnected(service: AccessibilityService) {
        printlnLog("$tag onServiceConnected")
    }


    abstract fun startPerform(activity: AppCompatActivity)

    abstract fun onAccessibilityEvent(event: AccessibilityEvent?)

    /**
     * Drops the service first and then lets the subclass clear its own state; the result is always
     * false.
     */
    fun onUnbind(i: Intent?): Boolean {
        printlnLog("$tag onUnbind")
        service = null
        reset()
        return false
    }

    abstract fun onInterrupt()

    /**
     * 重置所有使用到的状态
     * */
    abstract fun reset()

}

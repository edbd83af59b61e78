/*
 * Outcome channel a component can report through: success, or failure with a text reason.
 */
package com.galtator.adbshellhelperlib.accessibility

interface AccessibilityComponentCallback {
    fun onSuccess()
    fun onFail(reason: String)
}

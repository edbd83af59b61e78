/*
 * Contract for dialogs that can be torn down through clear().
 */
package com.galtator.google.lib_common.widget.dialog

interface IDiaLog {

    fun clear()
}

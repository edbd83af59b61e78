/*
 * Extends AlertDialog.Builder so that show() sizes the dialog window to 95% of the screen width
 * and a configurable height. When the builder's context is a LifecycleOwner, show() also registers
 * an observer that dismisses the dialog once that lifecycle is destroyed. setHeight() only has an
 * effect if it is called before show(). The builder keeps only the most recently shown dialog in
 * its field.
 */
package com.galtator.google.lib_common.widget.dialog

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class BaseAlertDialogCompat {

    class Builder : AlertDialog.Builder {

        /**
         * Either a pixel value or a LayoutParams constant; it is passed unchanged to
         * Window.setLayout.
         */
        private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private var lifecycleOwner: LifecycleOwner? = null
        private var dialog: AlertDialog? = null

        constructor(context: Context) : super(context) {
            // Null when the context is not a LifecycleOwner, such as an application context; the
            // dialog is then never dismissed automatically.
            lifecycleOwner = context as? LifecycleOwner
        }

        constructor(context: Context, themeResId: Int) : super(context, themeResId) {
            lifecycleOwner = context as? LifecycleOwner
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        override fun show(): AlertDialog {
            dialog = super.show()
            dialog?.let {
                val displayMetrics = it.context.resources.displayMetrics
                // The factor is 95%, not 10%. For example, a screen 1080 px wide gives 1026 px.
                val tenPercentWidth = (displayMetrics.widthPixels * 0.95f).toInt()
                // The layout is applied only if the shown dialog has a window.
                it.window?.setLayout(tenPercentWidth, height)
                // Dismiss the dialog when the owning lifecycle is destroyed
                lifecycleOwner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onCreate(owner: LifecycleOwner) {
                        super.onCreate(owner)
                    }

                    // Dismisses the dialog only if it is still showing, then drops the reference
                    // so the builder no longer holds it.
                    override fun onDestroy(owner: LifecycleOwner) {
                        super.onDestroy(owner)
                        dialog?.takeIf {
                            it.isShowing
                        }?.dismiss()
                        dialog = null
                    }

                    override fun onPause(owner: LifecycleOwner) {
                        super.onPause(owner)
                    }

                    override fun onResume(owner: LifecycleOwner) {
                        super.onResume(owner)
                    }

                    override fun onStart(owner: LifecycleOwner) {
                        super.onStart(owner)
                    }

                    override fun onStop(owner: LifecycleOwner) {
                        super.onStop(owner)
                    }
                })

                return dialog!!
            }
            // Reached only when super.show() returned null, and it calls show again without sizing
            // or an observer.
            return  super.show()
        }
    }
}

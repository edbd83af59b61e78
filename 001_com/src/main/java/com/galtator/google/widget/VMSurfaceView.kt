/*
 * Shows a virtual-machine screen surface whose height is capped by a configured aspect ratio and
 * whose touch handling depends on a through flag. With the flag off, onTouchEvent consumes moves
 * and the listed multi-pointer changes first. Other events go to a gesture detector, which turns
 * double taps into the listener callback and confirmed single taps into performClick. Anything the
 * detector does not handle falls back to the superclass.
 */
package com.galtator.google.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.tencent.mars.xlog.Log
import com.galtator.sdk.view.VMOSSurfaceView

class VMSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : VMOSSurfaceView(context, attrs, defStyle) {
    /**
     * Built once in init, and every event that passes the filter in onTouchEvent goes to it first.
     */
    private val mGestureDetector: GestureDetector
    private var mOnDoubleClickListener: OnDoubleClickListener? = null

    private var vmLocalId = 0
    /**
     * False by default, so drags and extra fingers are swallowed until setIsThrough or
     * setThroughVm turns it on.
     */
    private var isThroughVm: Boolean = false

    companion object {
        const val TAG = "VMSurfaceView"
    }

    init {
        mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true makes onTouchEvent report the down as handled, so the view keeps
            // getting the rest of the gesture needed for tap and double-tap detection.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (mOnDoubleClickListener != null) {
                    // Fires only when a listener was set through setOnDoubleClickListener, and the
                    // tap is consumed either way.
                    mOnDoubleClickListener!!.onDoubleClick(this@VMSurfaceView)
                }
                return true
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // Called only after the double-tap timeout passes without a second tap, so a
                // double tap does not also trigger the click listener.
                performClick()
                return super.onSingleTapConfirmed(e)
            }
        })

    }

    fun isThroughVm(): Boolean {
        return isThroughVm
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val measureWidth = MeasureSpec.getSize(widthMeasureSpec)

        val settingSize = mHelper.settingSize

        // Keep the configured aspect ratio for the measured width
        val maxMeasureHeight = (measureWidth / settingSize.width.toFloat() * settingSize.height.toFloat())

        Log.i(TAG, "measureWidth : $measureWidth  settingSize:$settingSize  maxMeasureHeight:$maxMeasureHeight")

        // Example: a width of 1080 px with a 720×1280 setting gives 1080 / 720 × 1280 = 1920. This
        // is passed as an AT_MOST limit, so the superclass may still pick a smaller height, and
        // the incoming height spec is ignored.
        val heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxMeasureHeight.toInt(), MeasureSpec.AT_MOST)

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        Log.i(TAG, " onTouchEvent: " + event?.action)
        if (!isThroughVm) {
            // The action is compared unmasked, so each pointer constant matches only its own
            // pointer index. A matched event returns true before the parent call, the detector or
            // the superclass.
            if (event != null && event.action in listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP,
                            MotionEvent.ACTION_POINTER_1_DOWN, MotionEvent.ACTION_POINTER_2_DOWN,
                            MotionEvent.ACTION_POINTER_3_DOWN, MotionEvent.ACTION_POINTER_1_UP,
                            MotionEvent.ACTION_POINTER_2_UP, MotionEvent.ACTION_POINTER_3_UP )){
                return true
            }
        }
        // Lets the parent intercept touches again for events that pass the filter.
        parent.requestDisallowInterceptTouchEvent(false)
        Log.i(TAG, " isThroughVm: $isThroughVm")
        // A true result from the detector, such as the claimed down or a double tap, ends handling
        // without the superclass.
        if(event != null && mGestureDetector.onTouchEvent(event)){
            return true
        }
        return super.onTouchEvent(event)
    }

    fun setIsThrough(isThrough: Boolean) {
        this.isThroughVm = isThrough
    }


    fun setLocalId(localId: Int) {
        vmLocalId = localId
    }


    /**
     * Wraps the lambda in the interface, and a later call replaces the earlier listener.
     */
    fun setOnDoubleClickListener(delegateFunction: (View) -> Unit) {
        mOnDoubleClickListener = object : OnDoubleClickListener{
            override fun onDoubleClick(view: View) {
               delegateFunction.invoke(view)
            }
        }
    }


    interface OnDoubleClickListener {
        fun onDoubleClick(view: View)
    }

    /**
     * Has the same effect as setIsThrough.
     */
    fun setThroughVm(isThrough: Boolean) {
        isThroughVm = isThrough
    }

    /**
     * Hands the event straight to the superclass, skipping the through filter and the gesture
     * detector.
     */
    fun throughVM(event: MotionEvent?) {
        super.onTouchEvent(event)
    }
}

/*
 * Shows an overlay for one VM with three actions (enter, settings, shut down) and a rename button,
 * and fades itself in and out. Callers set the id and name, register a listener, then call
 * showMenu, showStyle or toggleMenu. Each action click goes to the listener and then fades the
 * overlay out. The showing flag records the requested state, not the animation state. hideAnimator
 * is kept so that a later showMenu can stop a fade-out that is still running.
 */
package com.galtator.google.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.galtator.google.common_i18n.R
import com.galtator.google.databinding.DialogVmEditNameBinding
import com.galtator.google.databinding.LayoutVmMenuBinding
import com.galtator.google.lib_common.eventbus.EventBusConstants
import com.galtator.google.lib_common.eventbus.EventUtils
import com.galtator.google.lib_common.mmkv.KV
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat
import com.galtator.google.lib_common.widget.dialog.BaseAlertDialogCompat

class VMMenuBootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        const val STYLE_VM_MENU: Int = 0
        const val STYLE_FIRST_MESSAGE: Int = 1
    }

    private var showing: Boolean = false
    private lateinit var binding: LayoutVmMenuBinding
    private var onClickVMMenuListener: OnClickVMMenuListener? = null
    /**
     * Used only as the hint in the rename dialog. Renaming writes to KV but does not update this
     * field.
     */
    private var vmosName: String = ""
    private var vmId: Int = -1
    private var style = 0
    private var hideAnimator: Animator? = null

    /**
     * Casts to LinearLayout.LayoutParams, so the view must sit directly in a LinearLayout or this
     * throws ClassCastException. Assigning layoutParams back triggers a new layout pass.
     */
    private fun layoutMarginTop(view: View, top: Int) {
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = top
        view.layoutParams = layoutParams
    }

    /**
     * Makes the icon square by setting both width and height to the given pixel value. It has the
     * same LinearLayout parent requirement.
     */
    private fun iconSize(view: ImageView, width: Int) {
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = width
        layoutParams.height = width
        view.layoutParams = layoutParams
    }

    /**
     * The value goes through the TextView textSize setter, which reads the number in sp units.
     */
    private fun textSize(view: TextView, size: Int) {
        view.textSize = size.toFloat()
    }

    private fun textMarginTop(view: TextView, top: Int) {
        val layoutParams = view.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = top
        view.layoutParams = layoutParams
    }

    /**
     * STYLE_FIRST_MESSAGE hides the row of actions. Any other value shows it.
     */
    private fun setStyle(style: Int) {
        this.style = style
        if (this.style == STYLE_FIRST_MESSAGE) {
            binding.layoutMenuContent.visibility = View.GONE
        } else {
            binding.layoutMenuContent.visibility = View.VISIBLE
        }
    }

    interface OnClickVMMenuListener {
        fun onClickMenuEnter(v: View)
        fun onClickMenuShutDown(v: View)
        fun onClickMenuSetting(v: View)
    }

    /**
     * Inflation runs in init because every other member reads the lateinit binding.
     */
    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        binding = LayoutVmMenuBinding.inflate(LayoutInflater.from(context), this, true)
        binding.ivEditName.setOnclickNoRepeat {
            val dialog = BaseAlertDialogCompat.Builder(context)
            val dialogBinding =
                DialogVmEditNameBinding.inflate(
                    LayoutInflater.from(context)
                )
            dialogBinding.etName.hint = vmosName
            dialog.setView(dialogBinding.root)
            dialog.setPositiveButton(R.string.confirm) { dialog, which ->
                val editable = dialogBinding.etName.text
                // An empty entry keeps the old name. A non-empty entry, even one that is only
                // spaces, is stored under vmId, which is -1 until setVmosId is called.
                if (editable != null && editable.isNotEmpty()) {
                    KV.setVmosName(vmId, editable.toString())
                    EventUtils.post(EventBusConstants.EVT_UPDATE_VMOS_LIST_ADAPTER) // 名称变化,刷新界面.
                }
                dialog.dismiss()
            }
            dialog.setNegativeButton(R.string.cancel) { dialog, which ->
                dialog.dismiss()
            }
            dialog.show()
            // The 500 ms delay lets the dialog finish showing before the soft keyboard is
            // requested for the field.
            dialogBinding.etName.postDelayed({
                KeyboardUtils.showSoftInput(dialogBinding.etName)
            }, 500)
        }
        // Each action notifies the listener first and then fades out. With no listener set, the
        // menu still closes.
        binding.llShutDown.setOnclickNoRepeat {
            onClickVMMenuListener?.onClickMenuShutDown(it)
            cancelMenu()
        }
        binding.llSettings.setOnclickNoRepeat {
            onClickVMMenuListener?.onClickMenuSetting(it)
            cancelMenu()
        }
        binding.llEnter.setOnclickNoRepeat {
            onClickVMMenuListener?.onClickMenuEnter(it)
            cancelMenu()
        }
    }

    fun setOnClickVMMenuListener(listener: OnClickVMMenuListener) {
        this.onClickVMMenuListener = listener
    }

    /**
     * Hides at once with no animation. Alpha is left at 0, so a later cancelMenu takes the early
     * return.
     */
    fun cancel() {
        showing = false
        alpha = 0F
        visibility = View.GONE
    }

    fun cancelMenu() {
        showing = false
        // A view that is already transparent needs no fade, so it is simply removed from layout.
        if (alpha <= 0) {
            visibility = View.GONE
            return
        }
        // Fades from the current alpha to 0 over 400 ms, for example from 0.6 when interrupted
        // partway through showMenu's fade-in. Visibility becomes GONE only at the end, so the view
        // still receives touches while it fades.
        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", alpha, 0f).apply {
            this.duration = 400
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {

                }

                override fun onAnimationEnd(p0: Animator) {
                    visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                    super.onAnimationEnd(animation, isReverse)
                    visibility = View.GONE
                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }

            })
            start()
        }
    }

    fun isShowing(): Boolean {
        return showing
    }

    /**
     * Position 2 gets the larger sizing: 40dp icons, a 10dp gap above labels and a label size of
     * sp2px(5f). Any other position gets 30dp, 5dp and sp2px(3.2f). Here style 1 shows the action
     * row and any other value hides it.
     */
    fun setSpan(position: Int, style: Int, cancelMenu: Boolean) {
        if (cancelMenu) {
            cancelMenu()
        }
        binding.layoutMenuContent.visibility = if (style == 1) View.VISIBLE else View.GONE
        iconSize(binding.ivEnter, SizeUtils.dp2px(if (position == 2) 40f else 30f))
        iconSize(binding.ivSettings, SizeUtils.dp2px(if (position == 2) 40f else 30f))
        iconSize(binding.ivShutDown, SizeUtils.dp2px(if (position == 2) 40f else 30f))

        textMarginTop(binding.tvEnter, SizeUtils.dp2px(if (position == 2) 10f else 5f))
        textMarginTop(binding.tvSettings, SizeUtils.dp2px(if (position == 2) 10f else 5f))
        textMarginTop(binding.tvShutDown, SizeUtils.dp2px(if (position == 2) 10f else 5f))

        textSize(binding.tvEnter, if (position == 2) SizeUtils.sp2px(5f) else SizeUtils.sp2px(3.2f))
        textSize(binding.tvSettings, if (position == 2) SizeUtils.sp2px(5f) else SizeUtils.sp2px(3.2f))
        textSize(binding.tvShutDown, if (position == 2) SizeUtils.sp2px(5f) else SizeUtils.sp2px(3.2f))
    }

    fun setVmosId(vmosId: Int) {
        this.vmId = vmosId
    }

    fun setVmosName(vmosName: String) {
        this.vmosName = vmosName
    }

    fun showMenu() {
        showing = true
        // Cancelling the fade-out runs its end listener, which sets GONE. So this call must come
        // before visibility is set to VISIBLE below.
        hideAnimator?.cancel()
        // Always resets to the full menu style, then fades from 0 to 1 over 400 ms.
        setStyle(0)
        alpha = 0F
        visibility = View.VISIBLE
        ObjectAnimator.ofFloat(this, "alpha", alpha, 1f).apply {
            this.duration = 400
            start()
        }
    }

    /**
     * Appears at full opacity straight away, with no animation.
     */
    fun showStyle(style: Int) {
        setStyle(style)
        this.showing = true
        this.alpha = 1F
        visibility = View.VISIBLE
    }

    /**
     * Decides by the showing flag, so a second tap during a fade-in starts fading out from the
     * current alpha.
     */
    fun toggleMenu() {
        if (isShowing()) {
            cancelMenu()
        } else {
            showMenu()
        }
    }

}

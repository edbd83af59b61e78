/*
 * Base full-screen dialog fragment that inflates a data-binding layout, makes its window
 * transparent and edge to edge, and pads the content clear of the system bars. onCreate applies
 * the no-title style, and onCreateView inflates the binding and installs the inset listener.
 * onViewCreated registers with EventBus, then calls initView, initData and initClick in that
 * order. onStart reshapes the window each time the dialog starts, and onDestroyView removes the
 * EventBus registration.
 */
package com.galtator.google.lib_common.mvvm.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.BarUtils
import com.galtator.google.common_design.R
import com.galtator.google.lib_common.eventbus.EventInfo

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseVmosDialogFragment<B : ViewDataBinding> : DialogFragment() {
    lateinit var mBinding: B
    lateinit var mContext: Context
    lateinit var mActivity: AppCompatActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    abstract fun getLayout(): Int

    abstract fun initView(view: View)

    open fun initData() {}

    open fun initClick() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the style must be in place before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NO_TITLE, R.style.VmosTheme)
    }

    /**
     * Read on every onStart; overriding it picks the status bar icon tone for this dialog.
     */
    open fun isAppearanceLightStatusBars(): Boolean {
        return true
    }

    override fun onStart() {
        super.onStart()
        // Skipped when no dialog exists, for example when showsDialog is false.
        val window = dialog?.window
        if (window != null) {
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            // Clears the decor view's default padding so the layout can reach the screen edges.
            window.decorView.setPadding(0, 0, 0, 0)
            window.setBackgroundDrawable(ColorDrawable(0x00000000))
            val wl = window.attributes
            // The window fills the screen with content anchored at the top and uses the
            // input-method animation for enter and exit.
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            wl.height = WindowManager.LayoutParams.MATCH_PARENT
            wl.gravity = Gravity.TOP
            wl.windowAnimations = android.R.style.Animation_InputMethod
            // The cutout mode field exists only from API 28; short-edges mode lets content extend
            // into a display cutout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                wl.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            // Assigning the attributes back is what applies these changes to the window.
            window.attributes = wl

            //设置状态栏字体颜色，true:黑色 ；false:白色
            controller?.isAppearanceLightStatusBars = isAppearanceLightStatusBars()
            //隐藏导航栏
            controller?.hide(WindowInsetsCompat.Type.navigationBars())

        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // A touch outside the dialog window cancels the dialog.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // DialogFragment creates the dialog before inflating the view, so the window is already
        // available to make transparent here.
        getDialog()?.getWindow()?.setBackgroundDrawable(ColorDrawable(0x00000000));
        mBinding =
            DataBindingUtil.inflate(
                inflater,
                getLayout(),
                container,
                false
            )
        // Binding observers follow the view lifecycle and stop when the view is destroyed.
        mBinding.lifecycleOwner = viewLifecycleOwner
        initStatusBar(mBinding.getRoot())
        return mBinding.getRoot()
    }

    open fun initStatusBar(view: View) {
        setWindowInsets(view)
    }

    fun setWindowInsets(rootView: View) {
        // Left, right and bottom padding follow the system bar insets; returning windowInsets
        // unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view: View, windowInsets: WindowInsetsCompat ->
            val insets =
                windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding comes from BarUtils.getStatusBarHeight(), not from insets.top, so it does
            // not follow the top inset reported here.
            val statusHigh: Int = BarUtils.getStatusBarHeight()

            // 顶部使用状态栏高度，其余按系统栏尺寸设置内边距
            view.setPadding(
                insets.left,
                statusHigh,
                insets.right,
                insets.bottom
            )
            windowInsets
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated so events stop once the view is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initView gets the root view and runs before initData and initClick.
        initView(view)
        initData()
        initClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: EventInfo) {}
}

/*
 * Base screen for MVVM screens: onCreate inflates the data-binding layout, obtains the ViewModel,
 * styles the system bars, then calls the subclass hooks in a fixed order. The loading dialog is
 * driven by the ViewModel's mLoadingLiveData. The screen registers with the default EventBus on
 * create and unregisters on destroy. Subclasses supply the layout id, the ViewModel class and
 * initView, and may override onEvent.
 */
package com.galtator.google.lib_common.mvvm.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import com.hjq.language.MultiLanguages
import com.galtator.google.lib_common.eventbus.EventInfo
import com.galtator.google.lib_common.mvvm.vm.BaseViewModel
import com.galtator.google.lib_common.widget.dialog.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * MVVM BaseActivity
 */
abstract class BaseMvvmActivity<V : BaseViewModel, B : ViewDataBinding> : AppCompatActivity() {
	lateinit var mViewModel: V
	lateinit var mBinding: B
	lateinit var mActivity: AppCompatActivity

	/**
	 * 获取布局Id，基于DataBinding
	 */
	abstract fun getLayoutId(): Int

	abstract fun getViewModelClass(): Class<V>

	/**
	 * 创建 ViewModel 传递给基类
	 */
	private fun createViewModel(c: Class<V>): V {
		return ViewModelProvider(this).get(c)
	}

	abstract fun initView()

	open fun initViewClick() {}

	open fun initData() {}

	/**
	 * 状态栏颜色
	 */
	open fun getStatusBarColor(): Int {
		return com.galtator.google.common_design.R.color.colorPrimary
	}

	open fun initStatusBar() {
		// 设置浅色状态栏
		setLightStatusBars()
		// 顶部内边距处理
		val container = mBinding.root
		// Padding the binding root by the system bar insets keeps content out from under the
		// transparent status bar set in onCreate.
		setWindowInsetsListener(container)
		// 设置底部导航栏颜色（白色）
		setNavigationBarColorColor(
			-1
		)
	}

	/**
	 * 如果不需要，可直接重写该方法并置空实现
	 * 100：显示加载框，101：关闭加载框
	 * */
	open fun initLiveData() {
		// With this screen as owner, delivery stops after destroy; null and any value other than
		// the two actions are ignored.
		mViewModel.mLoadingLiveData.observe(this) {
			it?.apply {
				when (this) {
					BaseViewModel.ACTION_SHOW_DIALOG -> showLoadingDialog()
					BaseViewModel.ACTION_HIDE_DIALOG -> dismissLoadingDialog()
				}
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mActivity = this
		// The check avoids EventBus throwing on a second register of the same subscriber.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this)
		}
		// Binding and ViewModel must both be set before the calls below, which read mBinding and
		// mViewModel.
		mBinding = DataBindingUtil.setContentView(this, getLayoutId())
		mBinding.lifecycleOwner = this
		mViewModel = createViewModel(getViewModelClass())
		BarUtils.transparentStatusBar(mActivity)
		initStatusBar()
		initLiveData()
		initView()
		initViewClick()
		initData()
	}

	private var loadingProgressDialog: LoadingDialog? = null
	/**
	 * 显示 正在加载框
	 */
	fun showLoadingDialog() {
		if (isDestroyed || isFinishing) {
			return
		}
		// The dialog is created lazily and reused until dismissLoadingDialog clears it, so
		// repeated shows use one instance.
		if (loadingProgressDialog == null) {
			loadingProgressDialog = LoadingDialog(this)
		}
		loadingProgressDialog?.show()
	}

	/**
	 * 关闭 正在加载框
	 */
	fun dismissLoadingDialog() {
		loadingProgressDialog?.dismiss()
		// Dropping the reference makes the next show build a fresh dialog.
		loadingProgressDialog = null
	}

	override fun onDestroy() {
		ToastUtils.cancel()
		// Dismissing here keeps a showing dialog from outliving the window.
		dismissLoadingDialog()
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this)
		}
		super.onDestroy()
	}

	/**
	 * 如果不需要，可重写该方法并置空实现
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	open fun onEvent(event: EventInfo) {
	}

	/**
	 * 多语言处理
	 */
	override fun attachBaseContext(newBase: Context?) {
		super.attachBaseContext(MultiLanguages.attach(newBase))
	}

	/**
	 * 全局Activity是否使用深色主题：true 表示使用暗色文字主题，false 表示使用浅色文字主题。
	 */
	fun setLightStatusBars(isLightMode: Boolean = true) {
		val decorView = findViewById<View>(android.R.id.content)
		val windowInsetsController = WindowCompat.getInsetsController(window, decorView!!)
		// Both flags follow isLightMode, so status and navigation bar icons switch together; true
		// gives dark icons for light bars.
		windowInsetsController?.isAppearanceLightStatusBars = isLightMode
		windowInsetsController?.isAppearanceLightNavigationBars = isLightMode
	}

	/**
	 * 底部导航栏颜色
	 */
	fun setNavigationBarColorColor(@ColorInt color: Int) {
		window?.navigationBarColor = color
	}

	/**
	 * 顶部内边距处理
	 */
	fun setWindowInsetsListener(view: View) {
		ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
			val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
			// Runs each time insets are dispatched, so the padding tracks bar changes; the insets
			// are returned unchanged rather than consumed.
			v.setPadding(
				systemBars.left, systemBars.top, systemBars.right, systemBars.bottom
			)
			insets
		}
	}
}

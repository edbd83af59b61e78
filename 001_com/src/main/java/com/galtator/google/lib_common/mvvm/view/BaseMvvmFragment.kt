/*
 * Base fragment that binds a data-binding layout to a view model scoped to the host activity, and
 * shows or hides a loading dialog when that view model's LiveData says so. The lifecycle sets the
 * order: onAttach stores the host, onCreate runs initParam, onCreateView inflates the binding and
 * gets the view model, and onViewCreated registers with EventBus before calling initLiveData,
 * initView and initData. The first onResume of the instance runs singleLazyLoad. onDestroyView
 * removes the EventBus registration and drops the dialog.
 */
package com.galtator.google.lib_common.mvvm.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.galtator.google.lib_common.eventbus.EventInfo
import com.galtator.google.lib_common.mvvm.vm.BaseViewModel
import com.galtator.google.lib_common.widget.dialog.LoadingDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseMvvmFragment<V : BaseViewModel, B : ViewDataBinding> : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws, which is why isViewModelInit
     * exists.
     */
    lateinit var mViewModel: V

    lateinit var mBinding: B

    lateinit var mContext: Context

    lateinit var mActivity: AppCompatActivity
    private var loadingProgressDialog: LoadingDialog? = null
    /**
     * Lives on the fragment instance, not the view, so a view rebuilt after onDestroyView does not
     * run singleLazyLoad again.
     */
    private var mFlagToInit = true

    //获取fragment的资源布局
    abstract fun getLayout(): Int

    //获取viewModel的class
    abstract fun getViewModelClass(): Class<V>

    //创建ViewModel
    open fun createViewModel(clazz: Class<V>): V {
        // Scoped to the host activity, so fragments of the same activity that ask for the same
        // class share one instance.
        return ViewModelProvider(requireActivity()).get(clazz)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = context as AppCompatActivity
    }

    //用于数据的初始化（可能只执行一次）
    open fun initParam() {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initParam()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(inflater, getLayout(), container, false)
        // Binding updates follow the view's lifecycle rather than the fragment's, so they stop
        // when the view is destroyed.
        mBinding.lifecycleOwner = viewLifecycleOwner
        // Runs on every view creation; because of the activity scope, later calls return the
        // instance made the first time.
        mViewModel = createViewModel(getViewModelClass())
        val view = mBinding.getRoot()
        initStatusBar(view)
        return mBinding.getRoot()
    }

    //onViewCreated中初始化界面
    abstract fun initView()

    //单次懒加载
    open fun singleLazyLoad() {}

    //ViewModel是否初始化状态
    val isViewModelInit: Boolean
        get() = ::mViewModel.isInitialized

    //初始化LiveData和观察：100 显示加载框，101 关闭加载框
    open fun initLiveData() {
        // Null and any value other than the two actions are ignored.
        mViewModel.mLoadingLiveData.observe(
            viewLifecycleOwner
        ) { integer ->
            if (integer != null && integer == BaseViewModel.ACTION_SHOW_DIALOG) {
                getLoadingProgressDialog()?.show()
            } else if (integer != null && integer == BaseViewModel.ACTION_HIDE_DIALOG) {
                dismissLoadingDialog()
            }
        }
    }

    /**
     * True when the fragment is not added, has no context or activity, or its activity is
     * finishing; false only while attached to a live activity.
     */
    open val isAddFragment: Boolean
        get() = !this.isAdded || context == null || activity == null || requireActivity().isFinishing()

    //onViewCreated中初始化数据
    open fun initData() {}

    open fun initStatusBar(view: View) {
        setWindowInsetsListener(view)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // 首次resume时执行一次懒加载
        if (mFlagToInit) {
            mFlagToInit = false
            singleLazyLoad()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated so events stop once the view is gone;
        // dismissLoadingDialog also clears the cached dialog.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        dismissLoadingDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // initLiveData runs first so the loading observer is in place before initView and initData
        // can start work.
        initLiveData()
        initView()
        initData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEvent(event: EventInfo) {}

    /**
     * Builds the dialog lazily, only while an activity exists and is not finishing; otherwise
     * returns the cached dialog, or null if none was made.
     */
    private fun getLoadingProgressDialog(): LoadingDialog? {
        if (activity != null) {
            if (activity?.isFinishing != true && loadingProgressDialog == null) {
                loadingProgressDialog = activity?.let { LoadingDialog(it) }
            }
        }
        return loadingProgressDialog
    }

    fun setWindowInsetsListener(rootView: View) {
        // Replaces any layout padding with the system bar insets, e.g. a top inset of 63 px gives
        // a top padding of 63. The insets are returned unconsumed so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view: View, windowInsets: WindowInsetsCompat ->
            val insets =
                windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // 按系统栏尺寸设置内边距
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }
    }

    fun showLoadingDialog() {
        // Returns early when detached or finishing so no dialog is shown over a closing window.
        if (activity == null || activity!!.isFinishing) {
            return
        }
        val dialog: LoadingDialog? = this.getLoadingProgressDialog()
        if (dialog != null) {
            dialog.show()
        }
    }

    fun dismissLoadingDialog() {
        if (loadingProgressDialog != null) {
            loadingProgressDialog!!.dismiss()
            // Clearing the reference makes the next show build a fresh dialog instead of reusing
            // the dismissed one.
            loadingProgressDialog = null
        }
    }
}

/*
 * Has no model and no startup work: createModel returns null and initData does nothing.
 */
package com.galtator.google.viewmodel

import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel
import com.galtator.google.lib_common.mvvm.vm.BaseViewModel

class SplashViewModel : BaseViewModel(){
    override fun createModel(): BaseMvvmModel? {
        return null
    }

    override fun initData() {
    }
}

/*
 * Has no model and no startup work: createModel returns null and initData is left empty.
 */
package com.galtator.google.viewmodel

import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel
import com.galtator.google.lib_common.mvvm.vm.BaseViewModel

class VMosDetailViewModel : BaseViewModel() {


    override fun createModel(): BaseMvvmModel? {
        return null
    }

    override fun initData() {

    }
}

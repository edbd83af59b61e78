/*
 * View model with no model and nothing to load, using only base behaviour.
 */
package com.galtator.google.lib_common.mvvm.vm

import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel

class EmptyViewModel : BaseViewModel() {
    override fun createModel(): BaseMvvmModel? = null

    override fun initData() {

    }
}

/*
 * ViewModel that creates and keeps a HomeModel through createModel; initData and onCleared add
 * nothing beyond the base class.
 */
package com.galtator.google.viewmodel

import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel
import com.galtator.google.lib_common.mvvm.vm.BaseViewModel
import com.galtator.google.model.HomeModel

class HomeViewModel : BaseViewModel() {
    /**
     * This is lateinit, so it is unusable until createModel assigns it.
     */
    private lateinit var mModel: HomeModel
    private val TAG = HomeViewModel::class.java.simpleName
    override fun createModel(): BaseMvvmModel {
        mModel = HomeModel()
        return mModel
    }

    override fun initData() {

    }

    override fun onCleared() {
        super.onCleared()
    }
}

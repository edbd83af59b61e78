/*
 * Contract for view models: load initial data and supply an optional model.
 */
package com.galtator.google.lib_common.mvvm.vm

import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel

interface IVModel {

    fun initData()

    fun createModel(): BaseMvvmModel?
}

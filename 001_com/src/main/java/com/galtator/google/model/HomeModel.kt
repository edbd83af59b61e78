/*
 * Model that holds no state and makes no requests, with an empty clear hook.
 */
package com.galtator.google.model

import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel

class HomeModel : BaseMvvmModel() {
    override fun onModelCleared() {

    }
}

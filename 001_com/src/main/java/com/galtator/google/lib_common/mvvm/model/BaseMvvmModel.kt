package com.galtator.google.lib_common.mvvm.model

/**
 * des   :MVVVM框架 Modle 基类，可视具体情况所定
 */
abstract class BaseMvvmModel {
	/**
	 * The base class keeps no state; each subclass releases its own here.
	 */
	abstract fun onModelCleared()
}

/*
 * Wraps a server reply of code, status, message and payload for reading through getters; success
 * is decided by the code alone, equal to CODE_REQUEST_SUCCESS.
 */
package com.galtator.google.lib_common.mvvm

const val CODE_REQUEST_SUCCESS = 200
const val CODE_TOKEN_INVALID = 401
const val CODE_LOGGED_IN = 419
const val CODE_SERVICE_ERROR = 500

data class ApiResponse<T>(
	private val code: Int? = null,
	private val status: Boolean? = null,
	private val message: String? = null,
	private val data: T? = null,
) {
	/**
	 * 状态码为空时返回 -1
	 */
	val responseCode: Int get() = code ?: -1

	fun getResponseData(): T? {
		return data
	}

	val responseData: T? @JvmName("responseData") get() = data

	val responseMessage: String? get() = message

	/**
	 * The status flag plays no part here.
	 */
	val isSuccess: Boolean
		get() = code == CODE_REQUEST_SUCCESS
}

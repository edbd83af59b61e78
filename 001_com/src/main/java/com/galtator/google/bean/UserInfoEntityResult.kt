/*
 * Holds id, mail and vipExpiredTime as nullable strings, each null by default.
 */
package com.galtator.google.bean

data class UserInfoEntityResult(
    val id:String? = null,
    val mail:String? = null,
    val vipExpiredTime:String? = null,
)

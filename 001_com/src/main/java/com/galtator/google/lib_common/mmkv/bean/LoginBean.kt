/*
 * Parcelable login record via @Parcelize, in which only phone may be null.
 */
package com.galtator.google.lib_common.mmkv.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginBean(
    var token : String,
    var player_id : String,
    var agent_id:String,
    var reg_state:Int,
    var sex:Int,
    var phone:String?,
): Parcelable

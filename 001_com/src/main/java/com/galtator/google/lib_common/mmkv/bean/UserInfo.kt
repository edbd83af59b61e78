/*
 * User profile record made Parcelable by Parcelize, which writes every constructor property to a
 * Parcel, including the nested Photo list.
 */
package com.galtator.google.lib_common.mmkv.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only wechat_type has a default, and only id_state may be null, so every other field must be
 * supplied.
 */
@Parcelize
data class UserInfo(
    var face_status: Int,
    var player_id: Int,
    var agent_id: Int,
    var face_url: String,
    var nickname: String,
    var sex: Int,
    var age: Int,
    var area: Int,
    var city: String,
    var identity: String,
    var tags: String,
    var feeling: String,
    var height: String,
    var weight: String,
    var reg_state: Int,
    var id_state: Int?,
    var item_coin: Int,
    var background_wall: String,
    var share_url: String,
    var risk_tips: String,
    var wechat_type: Int = 0,
    var wechat: String,
    var photos: List<Photo>,
    var guild: String,
): Parcelable

/*
 * Photo record made Parcelable by Parcelize; unset numbers default to -1 and the photo string
 * defaults to empty.
 */
package com.galtator.google.lib_common.mmkv.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Photo(
    var id: Int = -1,
    var photo: String = "",
    var status: Int = -1,
    val is_self: Int = -1
) : Parcelable

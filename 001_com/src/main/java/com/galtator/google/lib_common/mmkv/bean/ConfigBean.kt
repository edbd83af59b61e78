/*
 * Parcelable config holding two string lists and an integer, via @Parcelize.
 */
package com.galtator.google.lib_common.mmkv.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfigBean(
    var marquee:List<String>,
    var im_marquee:List<String>,
    var ten:Int
):Parcelable

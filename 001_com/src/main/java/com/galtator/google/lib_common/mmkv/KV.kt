/*
 * Keeps app settings and login data in named MMKV stores. Each getter reads the store directly and
 * falls back to a default when the key is missing, and each setter writes straight through.
 */
package com.galtator.google.lib_common.mmkv

import com.tencent.mmkv.MMKV

object KV {

    private val vmosStore = MMKV.mmkvWithID("vmos")

    @JvmField
    val vmosConfig = MMKV.mmkvWithID("vmos_config")

    // ------------配置相关的------------

    //获取添加vmos的引导显示状态
    var addVmosGuide : Int
        get() = vmosStore.getInt("add_vmos_hint", 0)
        set(value) {
            vmosStore.putInt("add_vmos_hint", value)
        }

    //是否激活
    var isActivation: Boolean
        get() = vmosStore.getBoolean("activation", false)
        set(value) {
            vmosStore.putBoolean("activation", value)
        }

    //获取多语言选择次数
    fun getLanguageSelectCount(language: String): Int {
        // The language is appended with no separator, so "en" gives the key
        // "language_select_counten".
        val key = "language_select_count${language}"
        return vmosStore.getInt(key, 0)
    }

    fun setLanguageSelectCountPlusOne(language: String) {
        val key = "language_select_count${language}"
        // The count starts from 0 when unset, so the first call stores 1.
        val count = getLanguageSelectCount(language) + 1
        vmosStore.putInt(key, count)
    }


    // ------------vmos列表相关的------------

    //获取虚拟机排序模式,只能是 2 或 3
    var vmosListSortMode : Int
        get() = vmosStore.getInt("vmos_list_sort_mode", 2)
        set(value) {
            // Any other value throws IllegalArgumentException and leaves the saved mode unchanged.
            // When nothing is saved, reads return 2.
            if (value == 2 || value == 3) {
                vmosStore.putInt("vmos_list_sort_mode", value)
            } else {
                throw IllegalArgumentException("vmos列表排序模式无效: $value. 必须是 2 或 3.")
            }
        }

    //获取vmos名称
    fun getVmosName(vmId:Int) : String {
        // For example, vmId 7 gives the key "vmos_name7".
        val key = "vmos_name${vmId}"
        // A null from the store becomes an empty string, so an unnamed VM reads as empty.
        return vmosStore.getString(key, "") ?: ""
    }

    //保存vmos名称
    fun setVmosName(vmId: Int, name: String) {
        val key = "vmos_name${vmId}"
        vmosStore.putString(key, name)
    }

    // ------------用户相关的------------

    //获取登录token
    var loginToken: String
        get() = vmosStore.getString("login_token", "") ?: ""
        set(value) {
            vmosStore.putString("login_token", value)
        }

    //获取登录邮箱
    var loginMail: String
        get() = vmosStore.getString("login_mail", "") ?: ""
        set(value) {
            vmosStore.putString("login_mail", value)
        }
}

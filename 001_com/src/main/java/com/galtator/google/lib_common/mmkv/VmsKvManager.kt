/*
 * Sets up MMKV, opens the "vms" store and runs the data-version check on it. init must be called
 * first, because setDataVersionAndType uses a lateinit field that throws until initMmkv has run.
 */
package com.galtator.google.lib_common.mmkv

import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKV

object VmsKvManager {
    private val TAG = VmsKvManager::class.java.simpleName
    val KEY_DATA_VERSION_CODE = "data_version_code" //存储数据版本号
    val KEY_DATA_VERSION_ISRELEASE = "data_version_isRelease" //存储数据是测试包还是正式包
    val KEY_LOGIN = "login" // 存储登录信息
    val KEY_USER = "user"   // 存储用户信息
    val KEY_CONFIG= "config" // 存储配置信息
    private lateinit var mDataVersionImpl: DataVersionImpl
    private lateinit var vmsMmkv: MMKV
    /**
     * The store has to be opened before the version check can read it.
     */
    fun init(context: Application, versionCode: Int, isRelease: Boolean) {
        initMmkv(context)
        setDataVersionAndType(versionCode,isRelease)

    }

    fun initMmkv(context: Context) {
        // MMKV.initialize must run before mmkvWithID opens any store.
        MMKV.initialize(context)
        vmsMmkv = MMKV.mmkvWithID("vms")
        mDataVersionImpl = DataVersionImpl(vmsMmkv)
    }

    fun setDataVersionAndType(versionCode: Int, isRelease: Boolean) {
        mDataVersionImpl.updataVersionAndType(versionCode,isRelease)
    }

}

/*
 * Saves the app version and release flag in the given store. It first wipes all of that store's
 * data when the flag has changed or no version was saved before.
 */
package com.galtator.google.lib_common.mmkv

import com.blankj.utilcode.util.LogUtils
import com.tencent.mmkv.MMKV

class DataVersionImpl(val mmkv: MMKV) {
    private val TAG = DataVersionImpl::class.java.simpleName
    fun updataVersionAndType(versionCode: Int, isRelease: Boolean) {
        LogUtils.d(TAG, "updataVersionAndType() versionCode=$versionCode isRelease=$isRelease")
        val oldVersionCode = mmkv.decodeInt(VmsKvManager.KEY_DATA_VERSION_CODE, -1)
        val oldIsRelease = mmkv.decodeBool(VmsKvManager.KEY_DATA_VERSION_ISRELEASE, false)
        // For example, the first launch reads -1 and clears the store, while a new version code
        // with the same flag keeps the data.
        if (!(isRelease== oldIsRelease) || oldVersionCode == -1) {//包类型变化或无旧版本记录
            LogUtils.e(TAG, "删除旧数据!")
            mmkv.clearAll()
        }
        mmkv.encode(VmsKvManager.KEY_DATA_VERSION_CODE, versionCode)
        mmkv.encode(VmsKvManager.KEY_DATA_VERSION_ISRELEASE, isRelease)
    }
}

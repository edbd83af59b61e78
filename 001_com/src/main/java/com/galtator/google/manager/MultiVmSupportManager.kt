/*
 * Maps a local VM id to its own Activity class so that each virtual device opens in a separate
 * Activity. getRAClazz turns the id into two lowercase hex digits and appends them to this
 * object's nested-class prefix. It loads that class by reflection and returns it as an Activity
 * class. The nested VMOS01 to VMOS64 classes are empty subclasses of VMosDetailActivity, one per
 * id from 1 to 100. An id with no matching class makes the method throw IllegalArgumentException.
 */
package com.galtator.google.manager

import android.app.Activity
import com.galtator.google.page.VMosDetailActivity

object MultiVmSupportManager {
    //根据 VmLocalId 获取对应的 Activity
    fun getRAClazz(vmLocalId: Int): Class<out Activity> {
        return try {
            // 将vmLocalId格式化为两位十六进制（只支持1-100台设备）
            var hex = String.format("%02x", vmLocalId)
            // Nested classes are loaded by their binary name, with "$" between the outer and the
            // inner name, so the "$" is escaped. Renaming the package, this object or the nested
            // classes breaks the lookup only at runtime.
            val className = "com.galtator.google.manager.MultiVmSupportManager\$VMOS${hex}"
            val clazz = Class.forName(className)
            // A class name alone does not prove the class type, so the class is checked before the
            // unchecked cast.
            if (Activity::class.java.isAssignableFrom(clazz)) {
                @Suppress("UNCHECKED_CAST")
                clazz as Class<out Activity>
            } else {
                throw IllegalArgumentException("$className must be an Activity")
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            throw IllegalArgumentException("VmLocalId must be 1-6")
        }
    }

    // 每台设备对应一个独立的 Activity 类
    class VMOS01 : VMosDetailActivity()

    /**
     * Android can start each of these classes as an Activity only if the app manifest declares it.
     */
    class VMOS02 : VMosDetailActivity()

    class VMOS03 : VMosDetailActivity()

    class VMOS04 : VMosDetailActivity()

    class VMOS05 : VMosDetailActivity()

    class VMOS06 : VMosDetailActivity()

    class VMOS07 : VMosDetailActivity()

    class VMOS08 : VMosDetailActivity()

    class VMOS09 : VMosDetailActivity()

    /**
     * Suffixes use lowercase hex to match the "%02x" format: VMOS0a serves id 10, and "VMOS0A"
     * would never be found.
     */
    class VMOS0a : VMosDetailActivity()

    class VMOS0b : VMosDetailActivity()

    class VMOS0c : VMosDetailActivity()

    class VMOS0d : VMosDetailActivity()

    class VMOS0e : VMosDetailActivity()

    class VMOS0f : VMosDetailActivity()

    class VMOS10 : VMosDetailActivity()

    class VMOS11 : VMosDetailActivity()

    class VMOS12 : VMosDetailActivity()

    class VMOS13 : VMosDetailActivity()

    class VMOS14 : VMosDetailActivity()

    class VMOS15 : VMosDetailActivity()

    class VMOS16 : VMosDetailActivity()

    class VMOS17 : VMosDetailActivity()

    class VMOS18 : VMosDetailActivity()

    class VMOS19 : VMosDetailActivity()

    class VMOS1a : VMosDetailActivity()

    class VMOS1b : VMosDetailActivity()

    class VMOS1c : VMosDetailActivity()

    class VMOS1d : VMosDetailActivity()

    class VMOS1e : VMosDetailActivity()

    class VMOS1f : VMosDetailActivity()

    class VMOS20 : VMosDetailActivity()

    class VMOS21 : VMosDetailActivity()

    class VMOS22 : VMosDetailActivity()

    class VMOS23 : VMosDetailActivity()

    class VMOS24 : VMosDetailActivity()

    class VMOS25 : VMosDetailActivity()

    class VMOS26 : VMosDetailActivity()

    class VMOS27 : VMosDetailActivity()

    class VMOS28 : VMosDetailActivity()

    class VMOS29 : VMosDetailActivity()

    class VMOS2a : VMosDetailActivity()

    class VMOS2b : VMosDetailActivity()

    class VMOS2c : VMosDetailActivity()

    class VMOS2d : VMosDetailActivity()

    class VMOS2e : VMosDetailActivity()

    class VMOS2f : VMosDetailActivity()

    class VMOS30 : VMosDetailActivity()

    class VMOS31 : VMosDetailActivity()

    class VMOS32 : VMosDetailActivity()

    class VMOS33 : VMosDetailActivity()

    class VMOS34 : VMosDetailActivity()

    class VMOS35 : VMosDetailActivity()

    class VMOS36 : VMosDetailActivity()

    class VMOS37 : VMosDetailActivity()

    class VMOS38 : VMosDetailActivity()

    class VMOS39 : VMosDetailActivity()

    class VMOS3a : VMosDetailActivity()

    class VMOS3b : VMosDetailActivity()

    class VMOS3c : VMosDetailActivity()

    class VMOS3d : VMosDetailActivity()

    class VMOS3e : VMosDetailActivity()

    class VMOS3f : VMosDetailActivity()

    class VMOS40 : VMosDetailActivity()

    class VMOS41 : VMosDetailActivity()

    class VMOS42 : VMosDetailActivity()

    class VMOS43 : VMosDetailActivity()

    class VMOS44 : VMosDetailActivity()

    class VMOS45 : VMosDetailActivity()

    class VMOS46 : VMosDetailActivity()

    class VMOS47 : VMosDetailActivity()

    class VMOS48 : VMosDetailActivity()

    class VMOS49 : VMosDetailActivity()

    class VMOS4a : VMosDetailActivity()

    class VMOS4b : VMosDetailActivity()

    class VMOS4c : VMosDetailActivity()

    class VMOS4d : VMosDetailActivity()

    class VMOS4e : VMosDetailActivity()

    class VMOS4f : VMosDetailActivity()

    class VMOS50 : VMosDetailActivity()

    class VMOS51 : VMosDetailActivity()

    class VMOS52 : VMosDetailActivity()

    class VMOS53 : VMosDetailActivity()

    class VMOS54 : VMosDetailActivity()

    class VMOS55 : VMosDetailActivity()

    class VMOS56 : VMosDetailActivity()

    class VMOS57 : VMosDetailActivity()

    class VMOS58 : VMosDetailActivity()

    class VMOS59 : VMosDetailActivity()

    class VMOS5a : VMosDetailActivity()

    class VMOS5b : VMosDetailActivity()

    class VMOS5c : VMosDetailActivity()

    class VMOS5d : VMosDetailActivity()

    class VMOS5e : VMosDetailActivity()

    class VMOS5f : VMosDetailActivity()

    class VMOS60 : VMosDetailActivity()

    class VMOS61 : VMosDetailActivity()

    class VMOS62 : VMosDetailActivity()

    class VMOS63 : VMosDetailActivity()

    /**
     * Id 100 maps here and is the last one: id 101 formats to "65", and no class has that name.
     */
    class VMOS64 : VMosDetailActivity()
}

/*
 * Maps a plugin kind, an Android version and two bitness flags to the download address of a plugin
 * archive, or to null where no archive is set up. All addresses are private values in the
 * companion object. Some are absolute, and others join ConstantConfig.URL.baseUrl() with a path
 * that keeps a literal {userId} token, which getPluginUrl returns unchanged. Lookup is a nested
 * when: the outer branch picks by PluginType, the inner by AndroidVersion, and then is64Bit and
 * only64 choose among the archive variants.
 */
package com.galtator.google.lib_common.utils

import com.galtator.google.lib_common.constant.ConstantConfig
import com.galtator.model.AndroidVersion
import com.galtator.sdk.PluginType

class Urls {
    companion object {

        private val ANDROID_51_ROOT_32 =
            "http://files.plugin-store.example/app/plugin/2022071919333713959.zip"

        private val ANDROID_51_ROOT_64 =
            "http://files.plugin-store.example/app/plugin/2022071919333713959.zip"

        private val ANDROID_51_XPOSED_32 =
            "http://test.plugin-store.example/app/plugin/2022082618215113875.zip"

        private val ANDROID_51_XPOSED_64 =
            "http://test.plugin-store.example/app/plugin/2022051018421713872.zip"

        private val ANDROID_51_GOOGLE_32 =
            "http://files.plugin-store.example/app/plugin/android51gp_plugin-32bit3.zip"

        private val ANDROID_51_GOOGLE_64 =
            "http://test.plugin-store.example/app/plugin/2022051018425216661.7z"

        private val ANDROID_71_ROOT_32 =
            "http://files.plugin-store.example/app/plugin/android71root_plugin-32bit.zip"

        /**
         * baseUrl() is read once, when the companion object initializes, so this joined address
         * stays fixed for the rest of the process even if the base URL later changes.
         */
        private val ANDROID_71_ROOT_64 =
            ConstantConfig.URL.baseUrl() + "download/{userId}/android71root_plugin-64bit2.zip"

        private val ANDROID_71_XPOSED_32 =
            "http://files.plugin-store.example/app/plugin/android71xposed_plugin-32bit4.zip"

        private val ANDROID_71_XPOSED_64 =
            "http://files.plugin-store.example/app/plugin/android71xposed_plugin-64bit.zip"

        private val ANDROID_71_GOOGLE_32 =
            "http://files.plugin-store.example/app/plugin/android71gp_plugin-32bit3.zip"

        private val ANDROID_71_GOOGLE_64 =
            ConstantConfig.URL.baseUrl() + "download/{userId}/android71gp_plugin-64bit3.zip"

        // 只支持64的插件
        private val ANDROID_71_ROOT_ONLY64 =
            "http://files.plugin-store.example/app/plugin/2024012513514246564.zip"

        // 只支持64的插件
        private val ANDROID_71_GOOGLE_ONLY64 =
            "http://files.plugin-store.example/app/plugin/2024012514005567816.zip"


        private val ANDROID_90_ROOT_64 =
            ConstantConfig.URL.baseUrl() + "download/{userId}/2022042610502584638.zip"

        private val ANDROID_90_EDXPOSED_64 =
            "https://files.rom-host.example/rom/edxposed9.0.zip"

        private val ANDROID_90_GOOGLE_64 =
            ConstantConfig.URL.baseUrl() + "download/{userId}/2022042610451082679.7z"

        /**
         * Returns straight out of whichever branch matches, so nothing runs after the when. only64
         * is consulted only for ROOT and GOOGLE_SERVICE on 7.1 when is64Bit is true, and is
         * ignored everywhere else. Example: ROOT with ANDROID_7_1, is64Bit=true and only64=true
         * gives ANDROID_71_ROOT_ONLY64. The same call with only64=false gives ANDROID_71_ROOT_64.
         * With is64Bit=false it gives ANDROID_71_ROOT_32 whatever only64 is.
         */
        fun getPluginUrl(
            type: PluginType,
            version: AndroidVersion,
            is64Bit: Boolean,
            only64: Boolean
        ): String? {
            when (type) {
                PluginType.ROOT -> {
                    return when (version) {
                        AndroidVersion.ANDROID_5_1 -> if (is64Bit) ANDROID_51_ROOT_64 else ANDROID_51_ROOT_32
                        AndroidVersion.ANDROID_7_1 -> if (is64Bit) (if (only64) ANDROID_71_ROOT_ONLY64 else ANDROID_71_ROOT_64) else ANDROID_71_ROOT_32
                        // For 9.0 there is one 64-bit archive only, so both flags are ignored and
                        // a 32-bit request still gets it.
                        AndroidVersion.ANDROID_9_0 -> ANDROID_90_ROOT_64
                        else -> null
                    }
                }

                PluginType.XPOSED -> {
                    return when (version) {
                        AndroidVersion.ANDROID_5_1 -> if (is64Bit) ANDROID_51_XPOSED_64 else ANDROID_51_XPOSED_32
                        AndroidVersion.ANDROID_7_1 -> if (is64Bit) ANDROID_71_XPOSED_64 else ANDROID_71_XPOSED_32
                        // XPOSED has no 9.0 archive, so callers must handle null; the only 9.0
                        // Xposed-style address sits under ED_XPOSED.
                        AndroidVersion.ANDROID_9_0 -> null
                        else -> null
                    }
                }

                PluginType.GOOGLE_SERVICE -> {
                    return when (version) {
                        AndroidVersion.ANDROID_5_1 -> if (is64Bit) ANDROID_51_GOOGLE_64 else ANDROID_51_GOOGLE_32
                        AndroidVersion.ANDROID_7_1 -> if (is64Bit) (if (only64) ANDROID_71_GOOGLE_ONLY64 else ANDROID_71_GOOGLE_64) else ANDROID_71_GOOGLE_32
                        AndroidVersion.ANDROID_9_0 -> ANDROID_90_GOOGLE_64
                        else -> null
                    }
                }

                PluginType.ED_XPOSED -> {
                    return when (version) {
                        // ED_XPOSED answers only for 9.0 and ignores both bitness flags; any other
                        // version yields null.
                        AndroidVersion.ANDROID_9_0 -> ANDROID_90_EDXPOSED_64
                        else -> null
                    }
                }

                else -> return null
            }
        }
    }
}

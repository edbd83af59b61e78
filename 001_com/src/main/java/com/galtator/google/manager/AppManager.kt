/*
 * A process-wide singleton for app-level tasks: it starts the VM engine, deletes or stops VMs,
 * logs the user out, and holds the list of supported UI languages. init() must run before the
 * other methods, because they call EngineFacade.getInstance(). The suspend functions move their
 * engine and storage work onto Dispatchers.IO. Login state lives in KV: a non-empty token means
 * logged in, and logout clears it.
 */
package com.galtator.google.manager

import android.app.Application
import app.EngineFacade
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.galtator.google.App
import com.galtator.google.lib_common.db.DatabaseHelper
import com.galtator.google.lib_common.mmkv.KV
import config.VmConfigStore
import env.AppHostEnv
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.Logger

object AppManager {
    /**
     * Each entry holds a native display name, a language code and a Chinese label. Most codes are
     * plain ISO codes. The Chinese variants use the Android resource form "zh-rCN"/"zh-rTW", and
     * Hebrew uses the legacy "iw".
     */
    val languageBeanList by lazy {
        listOf(
            LanguageBean("Bahasa Melayu", "ms", "马来语"),
            LanguageBean("Català", "ca", "加泰罗尼亚语"),
            LanguageBean("Czech", "cs", "捷克语"),
            LanguageBean("Deutsch", "de", "德语"),
            LanguageBean("English", "en", "英语"),
            LanguageBean("Español", "es", "西班牙语"),
            LanguageBean("Français", "fr", "法语"),
            LanguageBean("Gaeilge", "ga", "爱尔兰语"),
            LanguageBean("Greek", "el", "希腊语"),
            LanguageBean("Hrvatski", "hr", "克罗地亚语"),
            LanguageBean("Polski", "pl", "波兰语"),
            LanguageBean("Italiano", "it", "意大利语"),
            LanguageBean("Latviešu", "lv", "拉脱维亚语"),
            LanguageBean("Lietuvių", "lt", "立陶宛语"),
            LanguageBean("Malti", "mt", "马耳他语"),
            LanguageBean("Nederlands", "nl", "荷兰语"),
            LanguageBean("Norsk", "no", "挪威语"),
            LanguageBean("Português", "pt", "葡萄牙语"),
            LanguageBean("Dansk", "da", "丹麦语"),
            LanguageBean("Русский", "ru", "俄语"),
            LanguageBean("Slovenčina", "sk", "斯洛伐克语"),
            LanguageBean("Svenska", "sv", "瑞典语"),
            LanguageBean("Türkçe", "tr", "土耳其语"),
            LanguageBean("Українська", "uk", "乌克兰"),
            LanguageBean("עברית", "iw", "希伯来语"),
            LanguageBean("العربية", "ar", "阿拉伯"),
            LanguageBean("বাংলা", "bn", "孟加拉语"),
            LanguageBean("ខ្មែរ", "km", "高棉语"),
            LanguageBean("हिन्दी", "hi", "印地语"),
            LanguageBean("Jawa", "jv", "爪哇语"),
            LanguageBean("Kiswahili", "sw", "斯瓦希里语"),
            LanguageBean("Kurdî", "ku", "库尔德"),
            LanguageBean("မြန်မာစာ", "my", "缅甸语"),
            LanguageBean("Suomalainen", "fi", "芬兰语"),
            LanguageBean("Punjabi", "pa", "旁遮普语"),
            LanguageBean("日本語", "ja", "日语"),
            LanguageBean("한국어", "ko", "韩语"),
            LanguageBean("简体中文", "zh-rCN", "简体中文"),
            LanguageBean("繁體中文", "zh-rTW", "繁體中文"),
            LanguageBean("Shqip", "sq", "阿尔巴尼亚语"),
            LanguageBean("Беларуская", "be", "白俄罗斯语"),
            LanguageBean("Română", "ro", "罗马尼亚语"),
            LanguageBean("اردو", "ur", "乌尔都语"),
            LanguageBean("แบบไทย", "th", "泰语"),
            LanguageBean("Tiếng Việt", "vi", "越南语"),
            LanguageBean("Kinyarwanda", "rw", "卢旺达语"),
            LanguageBean("ئۇيغۇر", "ug", "维吾尔语"),
            LanguageBean("Српски", "sr", "塞尔维亚语"),
            LanguageBean("नेपाली", "ne", "尼泊尔语"),
            LanguageBean("Eesti keel", "et", "爱沙尼亚语")
        )
    }

    /**
     * Passes a debug-aware logger with a host environment and a process-name list containing
     * ":window" to the engine.
     */
    fun init(applicationContext: Application, isDebuggable: Boolean) {
        EngineFacade.initialize(
            applicationContext,
            Logger.Settings(isDebuggable).setHostEnv(AppHostEnv(applicationContext)),
            mutableListOf(":window")
        )
    }

    /**
     * Returns the engine's destroy result. Toasts can be suppressed separately for success and
     * failure, for example in batch deletes.
     */
    suspend fun deleteVMOS(vmosId: Int, showSuccessToast: Boolean = true, showFailToast: Boolean = true): Boolean {
        return withContext(Dispatchers.IO) {
            val isDestroy = EngineFacade.getInstance().destroyVm(vmosId)
            if (!isDestroy) {
                if (showFailToast) ToastUtils.showShort(App.instance.getString(com.galtator.google.common_i18n.R.string.delete_fail))
            } else {
                // Saved config, import/export records and the stored name are cleared only after a
                // successful destroy, so a failed delete leaves all VM data in place.
                VmConfigStore.removeSavedConfig(vmosId)
                DatabaseHelper.instance.fileImportExportRepository.deleteAllByVmId(vmosId)
                KV.setVmosName(vmosId, "")
                if (showSuccessToast) {
                    ToastUtils.showShort(App.instance.getString(com.galtator.google.common_i18n.R.string.delete_success))
                }
            }
            isDestroy
        }
    }

    /**
     * Stops the VMs before clearing credentials; after this, isLogin reads false.
     */
    suspend fun logout() {
        shutdownAllVmos()
        clearAccount()
    }

    private fun clearAccount() {
        KV.loginToken = ""
        KV.loginMail = ""
    }

    /**
     * Each VM returned by the query has its activity class closed and its client told to stop.
     * Null entries are skipped, and a null result from the query does nothing.
     */
    private suspend fun shutdownAllVmos() {
        withContext(Dispatchers.IO) {
            EngineFacade.getInstance().queryAllVms(arrayOf("rom_info"))?.forEach {
                if (it != null) {
                    ActivityUtils.finishActivity(MultiVmSupportManager.getRAClazz(it.vmId))
                    EngineFacade.getInstance().getVmClient(it.vmId)?.stopVm()
                }
            }
        }
    }


    /**
     * Recomputed on each read from the stored token, so it reflects clearAccount immediately.
     */
    val isLogin: Boolean
        get() = KV.loginToken.isNotEmpty()
}

/*
 * Lists the app's selectable languages, marks the current one, orders them by how often each was
 * picked, and switches the app locale on tap. initView first updates the shared
 * AppManager.languageBeanList entries in place with stored pick counts and selection flags, then
 * sorts a copy for the adapter, which only reads those fields.
 */
package com.galtator.google.page

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.hjq.language.LocaleContract
import com.hjq.language.MultiLanguages
import com.galtator.google.App
import com.galtator.google.R
import com.galtator.google.databinding.ActivityLanguageBinding
import com.galtator.google.databinding.ItemLanguageBinding
import com.galtator.google.lib_common.mmkv.KV
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.lib_common.mvvm.vm.EmptyViewModel
import com.galtator.google.lib_common.utils.ext.OnItemClickListenerSingleClick
import com.galtator.google.manager.AppManager
import com.galtator.google.manager.LanguageBean
import java.util.Locale

class LanguageActivity : BaseMvvmActivity<EmptyViewModel, ActivityLanguageBinding>() {
    override fun initView() {
        val appLanguage = MultiLanguages.getAppLanguage(mActivity)
        val language = appLanguage.language
        val country = appLanguage.country
        // These beans are shared, so the counts and flags set here persist on them after this
        // screen closes; select is true for the bean whose value equals the code built from the
        // current locale, e.g. zh with TW gives "zh-rTW".
        AppManager.languageBeanList.forEach {
            it.clickCount = KV.getLanguageSelectCount(it.value)
            it.select = (it.value == getFullLanguage(language, country))
        }
        // Higher pick counts come first and ties sort by code, e.g. de=5, fr=3, en=3 gives de, en,
        // fr.
        val languageList = AppManager.languageBeanList.sortedWith(compareByDescending<LanguageBean> { it.clickCount }.thenBy { it.value })
        val adapter = Adapter(languageList.toMutableList())
        mBinding.languageList.adapter = adapter
        if (App.isDebug) {
            adapter.setOnItemLongClickListener { _, _, position ->
                ToastUtils.showLong(adapter.getItem(position).chinese)
                true
            }
        }
        adapter.setOnItemClickListener(
            OnItemClickListenerSingleClick().setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position)
                // The count is raised before switching, so the chosen language ranks higher the
                // next time the list is built.
                KV.setLanguageSelectCountPlusOne(item.value)
                // The two region-qualified codes are not plain language codes, so they map to
                // LocaleContract locales; any other code becomes a language-only Locale.
                when (item.value) {
                    "zh-rCN" -> {
                        MultiLanguages.setAppLanguage(mActivity, LocaleContract.getSimplifiedChineseLocale())
                    }

                    "zh-rTW" -> {
                        MultiLanguages.setAppLanguage(mActivity, LocaleContract.getTaiWanLocale())
                    }

                    else -> {
                        MultiLanguages.setAppLanguage(mActivity, Locale(item.value))
                    }
                }
                // The screen closes right after the locale is set; nothing here recreates other
                // screens.
                finish()
            })
    }

    // Chinese is split into simplified and traditional variants by region
    private fun getFullLanguage(language: String, country: String): String {
        // Any zh region other than CN, including an empty one, maps to "zh-rTW"; other languages
        // drop the region, so en with US gives "en".
        return if (language == "zh") {
            if (country == "CN") {
                "zh-rCN"
            } else {
                "zh-rTW"
            }
        } else {
            language
        }
    }

    override fun getLayoutId() = R.layout.activity_language

    override fun getViewModelClass() = EmptyViewModel::class.java

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LanguageActivity::class.java)
            context.startActivity(intent)
        }
    }

    class Adapter(list: MutableList<LanguageBean>) :
        BaseQuickAdapter<LanguageBean, BaseDataBindingHolder<ItemLanguageBinding>>(R.layout.item_language, list) {

        override fun convert(holder: BaseDataBindingHolder<ItemLanguageBinding>, item: LanguageBean) {
            holder.dataBinding?.apply {
                languageName.text = item.language
                if (item.select) {
                    // The checkmark shows only on the bean flagged in initView.
                    selectIcon.setImageResource(com.galtator.google.common_design.R.drawable.ic_select1)
                } else {
                    // Resource 0 clears the icon, so a recycled row does not keep a stale
                    // checkmark.
                    selectIcon.setImageResource(0)
                }
            }
        }

    }

}

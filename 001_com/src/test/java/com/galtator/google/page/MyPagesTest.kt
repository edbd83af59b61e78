package com.galtator.google.page

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.PowerManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.galtator.google.common_i18n.R
import com.galtator.google.lib_common.mmkv.KV
import com.galtator.google.page.activation.ActivationActivity
import com.galtator.google.page.activation.prepare.PrepareMoreActivity
import com.hjq.language.MultiLanguages
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The pages the My tab opens: language, setting (feedback) and activation.
 */
@RunWith(RobolectricTestRunner::class)
class MyPagesTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun <T : Activity> open(screen: Class<T>): T =
        Robolectric.buildActivity(screen).setup().get().also { ShadowLooper.idleMainLooper() }

    @Test
    fun aChosenLanguageIsCountedAppliedAndListedFirst() {
        val screen = open(LanguageActivity::class.java)
        val list = screen.mBinding.languageList
        val position = (list.adapter as LanguageActivity.Adapter).data.indexOfFirst { it.value == "fr" }
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()

        assertTrue(screen.isFinishing)
        assertEquals("fr", MultiLanguages.getAppLanguage(app).language)
        val next = open(LanguageActivity::class.java)
        assertEquals("fr", next.resources.configuration.locales[0].language)
        val first = (next.mBinding.languageList.adapter as LanguageActivity.Adapter).data[0]
        assertEquals("fr" to true, first.value to first.select)
    }

    @Test
    fun feedbackDraftsAMailWithTheDeviceInfoOnceAMailAppIsThere() {
        fun clickAddress() {
            val text = open(SettingActivity::class.java).mBinding.textView
            (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java).single().onClick(text)
        }
        clickAddress()
        val toast = ShadowToast.getLatestToast().view?.findViewById<TextView>(android.R.id.message)?.text
        assertEquals(app.getString(R.string.install_email), toast.toString())

        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "mail.Compose" } }
        )
        clickAddress()
        val mail = shadowOf(app).nextStartedActivity
        assertArrayEquals(arrayOf(app.getString(R.string.vmos_email_address)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("App Version: 1.4.26"))
    }

    @Test
    fun activationShowsItsStepsUntilActivatedAndLeadsToPairing() {
        KV.isActivation = false
        val steps = open(ActivationActivity::class.java)
        assertEquals(app.getString(R.string.inactivated_vmos), steps.mBinding.tip.text.toString())
        assertTrue(steps.mBinding.tip.isShown)
        assertEquals(View.VISIBLE, steps.mBinding.activationStepsLayout.visibility)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        steps.mBinding.moreLayout.performClick()
        assertEquals(PrepareMoreActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)

        KV.isActivation = true
        val done = open(ActivationActivity::class.java)
        assertEquals(app.getString(R.string.activated_already), done.mBinding.tip.text.toString())
        assertEquals(View.VISIBLE, done.mBinding.activationResultLayout.visibility)
    }

    @Test
    fun activateWithNoPairingKnownShowsTheSteps() {
        KV.isActivation = true
        val screen = open(ActivationActivity::class.java)
        assertEquals(View.GONE, screen.mBinding.activationStepsLayout.visibility)
        screen.mBinding.gotoActivateButton.performClick()
        assertEquals(View.VISIBLE, screen.mBinding.activationStepsLayout.visibility)
        assertEquals(View.GONE, screen.mBinding.activationResultLayout.visibility)
    }
}

package com.galtator.google.page

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galtator.google.apiService
import com.galtator.google.bean.LoginRequest
import com.galtator.google.lib_common.TestBackend
import com.galtator.google.lib_common.mmkv.KV
import com.galtator.google.lib_common.utils.ext.encryptMD5
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * The account screens against the backend stand-in, as a user goes through them.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    private val app = RuntimeEnvironment.getApplication().also { TestBackend.server }

    private fun <T : Activity> open(screen: Class<T>, intent: Intent = Intent(app, screen)): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    /** The screens started since the last call, by class name, in order. */
    private fun started(): List<String?> =
        generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList().reversed()

    /** ToastUtils shows its text in a view of its own. */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun confirm() {
        TestBackend.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Asks the screen for a verify code, then types the code the backend mailed and the password twice. */
    private fun enterTheMailedCode(mail: String, email: EditText, send: View, code: EditText, password: String, vararg passwords: EditText) {
        email.setText(mail)
        send.performClick()
        TestBackend.idleUntil { TestBackend.server.mailedCode(mail) != null }
        code.setText(TestBackend.server.mailedCode(mail))
        passwords.forEach { it.setText(password) }
    }

    @Before
    fun loggedOut() {
        KV.loginToken = ""
    }

    private val main = MainActivity::class.java.name
    private val register = RegisterActivity::class.java.name

    @Test
    fun splashOpensRegisterWhenLoggedOutAndMainWhenLoggedIn() {
        KV.loginToken = ""
        open(SplashActivity::class.java)
        KV.loginToken = "token"
        open(SplashActivity::class.java)
        assertEquals(listOf(register, main), started())
    }

    @Test
    fun registerWithTheMailedCodeLogsInAndOpensMain() {
        val mail = "new@example.com"
        val screen = open(RegisterActivity::class.java)
        screen.mBinding.run { enterTheMailedCode(mail, editEmail, tvCaptcha, editCaptcha, "secret1", editPwd, editVerifyPwd) }
        screen.mBinding.cbAgree.isChecked = true
        screen.mBinding.tvNext.performClick()

        TestBackend.idleUntil { KV.loginToken.isNotEmpty() }
        assertEquals(mail, KV.loginMail)
        assertEquals(listOf(main), started())
    }

    @Test
    fun loginShowsAWrongPasswordThenConfirmsALoginFromAnotherDevice() {
        val mail = "login@example.com"
        TestBackend.signedUp(mail, "secret2")
        runBlocking { apiService.login(LoginRequest(mail, "secret2".encryptMD5(), "other phone")) }
        val screen = open(LoginActivity::class.java)
        screen.mBinding.editEmail.setText(mail)
        screen.mBinding.editPwd.setText("wrong")
        screen.mBinding.cbAgree.isChecked = true
        screen.mBinding.tvNext.performClick()
        TestBackend.idleUntil { toast() != null }
        assertEquals("Wrong mail or password", toast())

        // The right password meets the other device's session: the user confirms, and logs in here.
        screen.mBinding.editPwd.setText("secret2")
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS) // the button ignores a second click within 500 ms
        screen.mBinding.tvNext.performClick()
        confirm()
        TestBackend.idleUntil { KV.loginToken.isNotEmpty() }
        assertEquals(listOf(main), started())
    }

    @Test
    fun resetPasswordWithTheMailedCodeLogsInWithTheNewPassword() {
        val mail = "reset@example.com"
        TestBackend.signedUp(mail, "old")
        val screen = open(ResetPwdActivity::class.java)
        screen.mBinding.run {
            enterTheMailedCode(mail, editEmail, tvCaptcha, editCaptcha, "newpass", editPwd, editVerifyPwd)
            // A confirmation that differs keeps the reset off, also when the mail is entered again.
            editVerifyPwd.setText("newpasx")
            editEmail.setText(mail)
            assertFalse(resetPwd.isClickable)
            editVerifyPwd.setText("newpass")
        }
        screen.mBinding.resetPwd.performClick()

        TestBackend.idleUntil { KV.loginToken.isNotEmpty() }
        assertEquals(listOf(main), started())
    }

    @Test
    fun myTabShowsTheAccountAndSignOutEndsTheSessionAndOpensRegister() {
        val mail = "my@example.com"
        val token = TestBackend.signedIn(mail, "secret3")
        val opened = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("page", 1)).setup()
        val my = opened.get().supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
        TestBackend.idleUntil { my.mBinding.textThree.text.contains(mail) }

        my.mBinding.textTwo.performClick()
        confirm()
        TestBackend.idleUntil { KV.loginToken.isEmpty() }
        assertEquals(register, started().last())
        // The screen ends as the register screen finishes it (it no longer receives the session's events).
        opened.pause().stop().destroy()
        // The backend no longer takes the token.
        KV.loginToken = token
        assertNotEquals(200, runBlocking { apiService.userInfo(mail).responseCode })
    }
}

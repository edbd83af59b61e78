package com.galtator.google.lib_common.http

import com.galtator.google.apiService
import com.galtator.google.bean.LoginRequest
import com.galtator.google.bean.RegisterRequest
import com.galtator.google.bean.SendVerifyCodeRequest
import com.galtator.google.common_i18n.R
import com.galtator.google.lib_common.TestBackend
import com.galtator.google.lib_common.db.entity.RomListEntity
import com.galtator.google.lib_common.eventbus.EventInfo
import com.galtator.google.lib_common.http.exception.AppException
import com.galtator.google.lib_common.mmkv.KV
import com.galtator.google.lib_common.mvvm.ApiResponse
import com.galtator.google.lib_common.mvvm.vm.BaseViewModel
import com.galtator.google.lib_common.mvvm.vm.EmptyViewModel
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VmsHttpManagerTest {

    class Events {
        val ids = CopyOnWriteArrayList<String>()

        @Subscribe
        fun on(event: EventInfo) {
            ids += event.id
        }
    }

    private val app = TestBackend.startApp()
    private val events = Events()
    private val viewModel = EmptyViewModel()

    @Before
    fun register() = EventBus.getDefault().register(events)

    @After
    fun unregister() = EventBus.getDefault().unregister(events)

    private fun <T> failure(block: suspend () -> ApiResponse<T>): AppException? {
        var error: AppException? = null
        runBlocking { viewModel.requestSuspend(block, error = { error = it }) }
        return error
    }

    @Test
    fun romListEnvelopeReachesTheCallerBehindTheLoadingDialog() {
        val loading = mutableListOf<Int>()
        viewModel.mLoadingLiveData.observeForever { loading += it }
        var roms: List<RomListEntity>? = null

        viewModel.requestLoading({ apiService.getRoomList() }, { roms = it.responseData })
        TestBackend.idleUntil { roms != null }

        val rom = roms!!.single { it.key == "android10" }
        assertEquals(TestBackend.rom.length(), rom.size)
        assertEquals(TestBackend.server.baseUrl() + "download/file/android10.img", rom.uri)
        assertEquals(listOf(BaseViewModel.ACTION_SHOW_DIALOG, BaseViewModel.ACTION_HIDE_DIALOG), loading)
    }

    @Test
    fun unknownAndReplacedTokensPostTheirEvents() {
        val mail = "token@example.com"
        val token = runBlocking {
            apiService.sendVerifyCode(SendVerifyCodeRequest(mail, "REGISTER"))
            apiService.register(RegisterRequest(mail, "secret", TestBackend.server.mailedCode(mail)))
            val first = apiService.login(LoginRequest(mail, "secret", "phone")).responseData
            apiService.loginForce(LoginRequest(mail, "secret", "tablet"))
            first
        }

        KV.loginToken = token!!
        assertEquals(419, failure { apiService.userInfo(mail) }?.errCode)
        KV.loginToken = "unknown"
        assertEquals(401, failure { apiService.userInfo(mail) }?.errCode)

        assertEquals(listOf("evt_logged_in", "evt_token_invalid"), events.ids)
    }

    @Test
    fun failedEnvelopeAndNetworkFailureReachTheErrorCallback() {
        val wrongCode = failure { apiService.register(RegisterRequest("code@example.com", "secret", "000000")) }
        assertEquals(500, wrongCode?.errCode)
        assertEquals("Wrong verify code", wrongCode?.errorMsg)

        val offline = TestBackend.down { failure { apiService.getRoomList() } }
        assertEquals(app.getString(R.string.error_network), offline?.errorMsg)
    }
}

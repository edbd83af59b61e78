package com.galtator.google.manager

import app.EngineFacade
import com.blankj.utilcode.util.ToastUtils
import com.galtator.google.lib_common.eventbus.EventBusConstants
import com.galtator.google.lib_common.eventbus.EventUtils
import com.galtator.google.common_i18n.R
import com.galtator.sdk.PluginType
import app.AppContextHolder
import result.ResultWaiter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateEngineClientManager private constructor() {

    /**
     * SupervisorJob keeps one failed install from cancelling the scope, so later calls still
     * launch.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * 在云机中安装 $filePath 应用
     */
    fun findOrCreateEngineClient(filePath: String?, versionCode: Int?) {
        mScope.launch {
            // check
            val vmId = EngineFacade.getInstance().getVmCount()
            // Any failed check below ends the job silently, with no event or toast.
            if (vmId == -1) return@launch
            if (filePath.isNullOrEmpty()) return@launch
            if (versionCode == null || versionCode == -1) return@launch

            // find vm client
            val engineClient = EngineFacade.getInstance().getClientByPid(vmId) ?: return@launch
            // A new client's engine service connects on the main thread: wait for the result its start() prepared.
            if (!engineClient.isEngineConnected) ResultWaiter.await("connect_engine_" + engineClient.id, 10_000L, false)

            // install apk
            val result = engineClient.installAppResult(filePath) { step, callInfo ->
                EventUtils.post(EventBusConstants.FIND_OR_CREATE_ENGINE_CLIENT, step)
            }

            // notify result
            EventUtils.post(EventBusConstants.CREATE_ENGINE_CLIENT_RESULT, result)

            // A null result counts as a failure, so the VM is then deleted.
            if (result != null && result.isSucceed) {
                ToastUtils.showShort(AppContextHolder.getString(R.string.install_success))
            } else {
                ToastUtils.showShort(AppContextHolder.getString(R.string.install_failed))
                // The new VM is the client's (vmId is only the slot it was made in); the list
                // refresh event is posted only when the delete returns true.
                val deleteVMOSResult = AppManager.deleteVMOS(engineClient.id)
                if (deleteVMOSResult) {
                    EventUtils.post(EventBusConstants.EVT_UPDATE_VMOS_LIST_ADAPTER)
                }
            }
        }
    }

    private suspend fun asyncInstallPlugin(
        vmId: Int,
        type: PluginType,
        file: File?,
    ): Boolean = withContext(Dispatchers.IO) {
        EngineFacade.getInstance().installPlugin(vmId, type, file) { step ->
        }
    }

    companion object {
        /**
         * Lazy init is synchronized by default, so all threads share one instance.
         */
        val instance by lazy { CreateEngineClientManager() }
    }
}

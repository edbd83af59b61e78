/*
 * Shows unpacking progress for a ROM file whose path and version code arrive through the intent
 * built by start. initData passes both to CreateEngineClientManager. Its event-bus events then
 * drive the screen: integer payloads of FIND_OR_CREATE_ENGINE_CLIENT update the progress view, and
 * a successful CREATE_ENGINE_CLIENT_RESULT closes the screen.
 */
package com.galtator.google.page

import android.content.Context
import android.content.Intent
import app.EngineFacade
import com.galtator.google.databinding.ActivityUnzipRomBinding
import com.galtator.google.lib_common.download.DownloadHttpClient
import com.galtator.google.lib_common.eventbus.EventBusConstants
import com.galtator.google.lib_common.eventbus.EventInfo
import com.galtator.google.lib_common.file.FileConfig
import com.galtator.google.lib_common.mvvm.view.BaseMvvmActivity
import com.galtator.google.lib_common.utils.Urls
import com.galtator.google.manager.CreateEngineClientManager
import com.galtator.google.viewmodel.RomListViewModel
import com.galtator.model.Result
import com.galtator.model.RomInfo
import com.galtator.sdk.PluginType
import java.io.File

//UnzipRom
class UnzipRomActivity : BaseMvvmActivity<RomListViewModel, ActivityUnzipRomBinding>() {



    /**
     * Reads the engine's rom_info and picks a plugin URL from its Android version, 64-bit support
     * and ABI. It downloads the plugin into the ROM directory, named after the URL's last path
     * segment, then installs it on that engine client.
     */
    private suspend fun asyncInstallPlugin(engineClientId: Int, pluginType: PluginType): Boolean? {
        val romInfo: RomInfo =
            EngineFacade.getInstance().queryVmInfo(engineClientId, arrayOf("rom_info")).romInfo
        val androidVersion =
            romInfo.androidVersion
        val isSupport64bit =
            romInfo.isSupport64bit
        // True only when supportAbis equals exactly "arm64".
        val isArm64 = "arm64" == romInfo.supportAbis
        val pluginUrl =
            Urls.getPluginUrl(
                pluginType,
                androidVersion,
                isSupport64bit,
                isArm64
            )
        val file = File(FileConfig.romDir, File(pluginUrl).name)
        if (pluginUrl == null) {
            return null
        }
        DownloadHttpClient.download(
            pluginUrl,
            file
        ) { progress, downloadLength, contentLength, speed ->
            "$contentLength===$progress===$speed"
        }
        return EngineFacade.getInstance().installPlugin(
            engineClientId,
            pluginType,
            file
        ) { text ->
        }
    }

    override fun getLayoutId(): Int {
        return com.galtator.google.R.layout.activity_unzip_rom
    }

    override fun initData() {
        // Because of the safe calls both values are nullable, and versionCode falls back to -1
        // when the extra is absent.
        val filePath = intent?.getStringExtra("file_path")
        val versionCode = intent?.getIntExtra("versionCode", -1)
        CreateEngineClientManager.instance.findOrCreateEngineClient(filePath, versionCode);
    }

    override fun onEvent(eventInfo: EventInfo) {
        super.onEvent(eventInfo)
        if (eventInfo.id == EventBusConstants.FIND_OR_CREATE_ENGINE_CLIENT) {
            // A payload that is not an Int is ignored.
            val progress = (eventInfo.obj as? Int) ?: return
            mBinding.unzipProgress.setProgress(progress)
            mBinding.unzipProgress.setProgressText("$progress%")
            // The progress view shows the value as a percentage, e.g. 40 is shown as "40%".
            mBinding.unzipProgress.setTextProgressSize(25)
        } else if (eventInfo.id == EventBusConstants.CREATE_ENGINE_CLIENT_RESULT) {
            val result = (eventInfo.obj as? Result) ?: return
            // On failure the screen stays open at its last progress.
            if (result.isSucceed) {
                finish()
            }
        }
    }

    override fun getViewModelClass(): Class<RomListViewModel> {
        return RomListViewModel::class.java
    }

    override fun initView() {
    }

    companion object {
        @JvmStatic
        fun start(context: Context, versionCode: Int, filePath: String) {
            val intent = Intent(context, UnzipRomActivity::class.java)
            intent.putExtra("file_path", filePath)
            intent.putExtra("versionCode", versionCode)
            context.startActivity(intent)
        }
    }

}

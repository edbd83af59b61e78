/*
 * Loads the ROM list once when the view model starts and publishes it for observers. The model
 * fetches the list, the database repository stores it, and entries in status 4 get their download
 * progress. Only the list returned by the insert is published, not the fetched one. The loading
 * indicator is shown before the request and hidden on both exit paths. createModel assigns the
 * lateinit model that getRoomList reads, so it must run before initData.
 */
package com.galtator.google.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galtator.google.lib_common.db.DatabaseHelper
import com.galtator.google.lib_common.db.entity.RomListEntity
import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel
import com.galtator.google.lib_common.mvvm.vm.BaseViewModel
import com.galtator.google.manager.RomDownloadManager
import com.galtator.google.model.SupportRoomListModel
import kotlinx.coroutines.launch

class RomListViewModel : BaseViewModel() {

    val mRomListLiveData = MutableLiveData<List<RomListEntity>>()

    private lateinit var mSupportRoomListModel: SupportRoomListModel

    override fun createModel(): BaseMvvmModel {
        mSupportRoomListModel = SupportRoomListModel()
        return mSupportRoomListModel
    }

    override fun initData() {

        getRoomList()

    }

    private fun getRoomList() {
        viewModelScope.launch {
            showLoading()
            val response = requestSuspend({
                mSupportRoomListModel.getRoomList()
            })
            // A null response or null responseData gives a null list here, which the next check
            // treats like an empty one.
            val entityList = response?.responseData as MutableList<RomListEntity>?
            if (entityList.isNullOrEmpty()) {
                // Hidden here too, or the indicator would stay up on an empty result; the LiveData
                // is left unchanged, so observers keep any earlier list.
                hideLoading()
                return@launch
            }

            //插入数据到数据库
            val insertList = DatabaseHelper.instance.vmosListRepository.insert(entityList)

            //获取每个下载的进度
            insertList.forEach {
                // only entries with status 4 have a download progress to query
                if (it.status == 4) {
                    it.progress = RomDownloadManager.instance.getProgress(it)
                }
            }

            // Direct assignment is allowed because viewModelScope runs on the main dispatcher.
            mRomListLiveData.value = insertList

            hideLoading()
        }
    }


}

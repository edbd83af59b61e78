/*
 * Fetches the list of ROM entries from the download list endpoint. It holds no state and does not
 * cache the list between calls.
 */
package com.galtator.google.model

import com.galtator.google.apiService
import com.galtator.google.lib_common.db.entity.RomListEntity
import com.galtator.google.lib_common.mvvm.ApiResponse
import com.galtator.google.lib_common.mvvm.model.BaseMvvmModel

class SupportRoomListModel : BaseMvvmModel() {

    /**
     * Each call makes a new network request; the list is not stored in RomListEntity storage here.
     */
    suspend fun getRoomList(): ApiResponse<List<RomListEntity>> {
        return apiService.getRoomList()
    }

    override fun onModelCleared() {
    }

}

/*
 * Pairs a VMOSInfo with a mutable display name and an item status that the grid adapter switches
 * between VMOSItemStatus values as the menu opens and closes.
 */
package com.galtator.google.adapter

import com.galtator.model.VMOSInfo

data class VMOSInfoModel(val vmosInfo: VMOSInfo, @VMOSItemStatus var itemStatus: Int, var name: String)

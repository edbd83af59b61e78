/*
 * Binds virtual machine entries to grid cells. Each bind sets the title, sizes the cell from the
 * screen width and spanCount, and shows either the live surface or a cover depending on engine
 * status. It also wires taps that open or close the menu view. The item's itemStatus records the
 * menu state, so a later bind passes it back to the menu view through setSpan.
 */
package com.galtator.google.adapter

import android.view.View
import android.view.ViewGroup
import app.EngineFacade
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.galtator.google.R
import com.galtator.google.databinding.VmosItemBinding
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat

class VMosItemAdapter :
    BaseQuickAdapter<VMOSInfoModel, BaseDataBindingHolder<VmosItemBinding>>(R.layout.vmos_item) {

    // 每行展示的vm 个数
    var spanCount = 2

    override fun convert(holder: BaseDataBindingHolder<VmosItemBinding>, item: VMOSInfoModel) {
        holder.dataBinding?.let { binding ->
            item.vmosInfo.vmId.let { vmId ->
                item.vmosInfo.romInfo?.let { romInfo ->
                    binding.vmosTitle.text = item.name.ifEmpty {
                        val version = romInfo.androidVersion
                        if (romInfo.isSupport64bit) {
                            "Android ${version.release} 64"
                        } else {
                            "Android ${version.release} 32"
                        }
                    }
                    binding.vmMenuBootView.setVmosName(binding.vmosTitle.text.toString())
                }

                val paddings: Int = SizeUtils.dp2px(10f)
                val realSpanCount = spanCount
                // Ten dp of padding counts twice per column. With a 1080px screen where 10dp is
                // 30px and spanCount is 2, width is (1080 - 120) / 2 = 480, and the cell is then
                // made 960px tall.
                val width = (ScreenUtils.getScreenWidth() - 2 * paddings * realSpanCount) / realSpanCount
                showVMOSSurface(binding, vmId, width)
                binding.cardView.radius = SizeUtils.dp2px(8f).toFloat()
                binding.vmMenuBootView.setVmosId(vmId)
                binding.vmMenuBootView.setSpan(spanCount, item.itemStatus, false)

                // Tapping the surface opens the menu and records BLUR; tapping the menu closes it
                // and records DEFAULT, so a later bind restores the same state.
                binding.surfaceView.setOnclickNoRepeat {
                    binding.vmMenuBootView.showMenu()
                    item.itemStatus = VMOSItemStatus.BLUR
                }
                binding.vmMenuBootView.setOnclickNoRepeat {
                    binding.vmMenuBootView.cancelMenu()
                    item.itemStatus = VMOSItemStatus.DEFAULT
                }
            }
        }

    }

    private fun showVMOSSurface(binding: VmosItemBinding, vmId: Int, width: Int) {
        val layoutParams = binding.rootLayout.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = width * 2
        binding.rootLayout.layoutParams = layoutParams

        // Only engine status 4 or 5 prepares the surface for this vmId and hides the cover; every
        // other status leaves the cover visible.
        when (EngineFacade.getInstance().getStatus(vmId)) {
            4, 5 -> {
                binding.surfaceView.prepare(vmId)
                binding.ivCover.visibility = View.GONE
            }

            6, 7, 8 -> {
                binding.ivCover.visibility = View.VISIBLE
            }

            else -> {
                binding.ivCover.visibility = View.VISIBLE
            }
        }
    }
}

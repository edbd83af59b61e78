/*
 * Binds each RomListEntity to a list row: name, version and size text, an icon loaded with Coil, a
 * progress bar, and a download control whose look depends on the item's status code. Both branches
 * set visibility and text color on every bind, so a recycled row does not keep the previous item's
 * state.
 */
package com.galtator.google.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.galtator.google.R
import com.galtator.google.common_design.R as DesignR
import com.galtator.google.common_i18n.R as I18nR
import com.galtator.google.databinding.BizHomeRomMyItem1Binding
import com.galtator.google.lib_common.db.entity.RomListEntity

class RomListAdapter : BaseQuickAdapter<RomListEntity, BaseDataBindingHolder<BizHomeRomMyItem1Binding>>(
    R.layout.biz_home_rom_my_item1
) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseDataBindingHolder<BizHomeRomMyItem1Binding>, item: RomListEntity) {
        val binding: BizHomeRomMyItem1Binding? = holder.dataBinding
        binding?.let {
            var progress = item.progress
            // The bar shows the stored progress, but exactly 100 is reset to 0, so an item at 100
            // shows an empty bar.
            it.downloadProgress.progress = item.progress
            if (progress == 100) it.downloadProgress.progress = 0
            it.romNameText.text = item.name
            // A null romSize gives an empty suffix; for example, versionCode 3 with no size shows
            // "3/".
            it.romOtherInfoText.text = "${item.versionCode}/${item.romSize ?: ""}"
            val imageLoader = Coil.imageLoader(it.ivRomImg.context)
            val request = ImageRequest.Builder(it.ivRomImg.context)
                .data(item.icon)
                .target(it.ivRomImg)
                .placeholder(DesignR.mipmap.app_icon_app)
                .build()
            // The request is queued against the image view, and the placeholder shows until the
            // icon loads.
            imageLoader.enqueue(request)
            // The update marker appears only when newVersion is true and status is also 2.
            it.ivUpdateRom.visibility =
                if (item.newVersion && item.status == 2) View.VISIBLE else View.GONE
            // Statuses other than 0, 1, 3 and 4 pass resource 0, which leaves the view with no
            // image.
            it.ivDownloadStatus.setImageResource(
                when (item.status) {
                    1 -> DesignR.drawable.ic_pause
                    4 -> DesignR.drawable.ic_resume
                    0 -> DesignR.drawable.ic_down
                    3 -> DesignR.drawable.ic_down_failed
                    else -> 0

                }
            )
            // Status 2 shows green Install text and hides the icon. Every other status shows the
            // icon and uses orange text. The text is visible only for status 1, where an empty
            // speed reads as 0KB/s.
            if (item.status == 2) {
                it.tvDownload.visibility = View.VISIBLE
                it.ivDownloadStatus.visibility = View.GONE
                it.tvDownload.setTextColor(Color.parseColor("#35C775"))
                it.tvDownload.text = context.getString(I18nR.string.Install)
            } else {
                it.tvDownload.setTextColor(Color.parseColor("#FF9C26"))
                if (item.status == 1) {
                    it.tvDownload.visibility = View.VISIBLE
                    val speed = item.speed
                    it.tvDownload.text = speed.ifEmpty { "0KB/s" }
                } else {
                    it.tvDownload.visibility = View.GONE
                }
                it.ivDownloadStatus.visibility = View.VISIBLE
            }
        }
    }
}

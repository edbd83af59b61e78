/*
 * Lists the file import and export records stored for one vmId and lets the user clear them.
 * initView reads the id into mVmId, attaches the adapter and a divider, and then loads the rows
 * from the repository in a lifecycle coroutine. The right title action deletes every row for that
 * id and empties the list. The nested Adapter maps each entity's type to an icon and its status to
 * a label and colour, and it hides empty fields.
 */
package com.galtator.google.importingfiles.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.galtator.google.R
import com.galtator.google.databinding.DialogFragmentImportRecordBinding
import com.galtator.google.databinding.ItemImportRecordBinding
import com.galtator.google.lib_common.db.DatabaseHelper
import com.galtator.google.lib_common.db.entity.FileImportExportEntity
import com.galtator.google.lib_common.mvvm.view.BaseVmosDialogFragment
import com.galtator.google.lib_common.utils.ext.dateFormat
import com.galtator.google.lib_common.widget.recycleview.DividerItemDecoration
import kotlinx.coroutines.launch

class ImportRecordsDialogFragment : BaseVmosDialogFragment<DialogFragmentImportRecordBinding>() {

    companion object {
        private const val TAG = "ImportRecordsDialogFragment"
        private const val VM_ID = "vmId"

        private fun newInstance(vmId: Int): ImportRecordsDialogFragment {
            val args = Bundle()
            args.putInt(VM_ID, vmId)
            val fragment = ImportRecordsDialogFragment()
            fragment.arguments = args
            return fragment
        }

        fun show(vmId: Int, parentFragmentManager: FragmentManager) {
            newInstance(vmId).show(
                parentFragmentManager,
                "ImportRecordsDialogFragment"
            )
        }
    }

    /**
     * Holds the id read in initView and stays -1 until then. The load and the delete both use it,
     * so it must be set before either coroutine runs.
     */
    var mVmId = -1

    override fun initView(view: View) {
        mVmId = arguments?.getInt(VM_ID) ?: -1

        val adapter = Adapter()
        mBinding.recycleView.adapter = adapter
        mBinding.recycleView.addItemDecoration(
            DividerItemDecoration(
                SizeUtils.dp2px(1f),
                Color.parseColor("#C6C6C8"),
                SizeUtils.dp2px(15f),
                SizeUtils.dp2px(15f)
            )
        )

        // The load runs in lifecycleScope, so it is cancelled if the fragment is destroyed first,
        // and the adapter is filled only after the query returns.
        lifecycleScope.launch {
            val repository = DatabaseHelper.instance.fileImportExportRepository
            val data = repository.queryAll(mVmId)
            adapter.setList(data)
        }

        mBinding.titleBarLayout.setOnLeftIconOnClickListener {
            dismiss()
        }

        // The list is cleared only after deleteAllByVmId returns for the same mVmId used by the
        // load.
        mBinding.titleBarLayout.setOnRightTitleClickListener {
            lifecycleScope.launch {
                val repository = DatabaseHelper.instance.fileImportExportRepository
                repository.deleteAllByVmId(mVmId)
                adapter.setList(null)
            }
        }
    }

    override fun getLayout() = R.layout.dialog_fragment_import_record

    /**
     * Binds each FileImportExportEntity to an item_import_record row through its data binding, and
     * a row whose binding is null is left untouched.
     */
    class Adapter :
        BaseQuickAdapter<FileImportExportEntity, BaseDataBindingHolder<ItemImportRecordBinding>>(
            layoutResId = R.layout.item_import_record,
        ) {
        override fun convert(
            holder: BaseDataBindingHolder<ItemImportRecordBinding>,
            item: FileImportExportEntity
        ) {
            holder.dataBinding?.let {
                // Type 1 gets the APK icon, and every other type, including 0, gets the generic
                // file icon.
                when (item.type) {
                    1 -> it.icon.setImageResource(com.galtator.google.common_design.R.drawable.ic_apk)
                    else -> it.icon.setImageResource(com.galtator.google.common_design.R.drawable.ic_file)
                }
                it.tvName.text = item.name
                it.tvPackageName.text = item.apkPackageName
                it.tvVersion.text =
                    context.getString(com.galtator.google.common_i18n.R.string.version, item.versionName)
                it.tvTime.text =
                    context.getString(com.galtator.google.common_i18n.R.string.time, dateFormat(item.time))

                // Status picks the label and colour. 1 and 3 are successes in the accent colour,
                // and 2 and 4 are failures in the primary colour. For example, status 2 shows the
                // import failure text in primary, and status 0 sets nothing because the label is
                // hidden just after.
                when (item.status) {
                    0 -> {}
                    1 -> {
                        it.tvImport.text =
                            context.getString(com.galtator.google.common_i18n.R.string.import_success)
                        it.tvImport.setTextColor(
                            ContextCompat.getColor(context, com.galtator.google.common_design.R.color.sys_accent_50)
                        )
                    }
                    2 -> {
                        it.tvImport.text =
                            context.getString(com.galtator.google.common_i18n.R.string.import_fail)
                        it.tvImport.setTextColor(
                            ContextCompat.getColor(context, com.galtator.google.common_design.R.color.sys_primary_50)
                        )
                    }
                    3 -> {
                        it.tvImport.text =
                            context.getString(com.galtator.google.common_i18n.R.string.install_success)
                        it.tvImport.setTextColor(
                            ContextCompat.getColor(context, com.galtator.google.common_design.R.color.sys_accent_50)
                        )
                    }
                    4 -> {
                        it.tvImport.text =
                            context.getString(com.galtator.google.common_i18n.R.string.installing_failed)
                        it.tvImport.setTextColor(
                            ContextCompat.getColor(context, com.galtator.google.common_design.R.color.sys_primary_50)
                        )
                    }
                }

                // The label is shown for any non-zero status, including values outside 1 to 4 that
                // set no text above.
                it.tvImport.visibility = if (item.status == 0) View.GONE else View.VISIBLE

                // Each optional text line is hidden when its value is null or empty, so a record
                // without a package name drops that line.
                it.tvName.visibility = if (item.name.isNullOrEmpty()) View.GONE else View.VISIBLE
                it.tvPackageName.visibility =
                    if (item.apkPackageName.isNullOrEmpty()) View.GONE else View.VISIBLE
                it.tvVersion.visibility =
                    if (item.versionName.isNullOrEmpty()) View.GONE else View.VISIBLE
                // A time of 0 counts as unset and hides the line, although the formatted text was
                // still assigned above.
                it.tvTime.visibility = if (item.time == 0L) View.GONE else View.VISIBLE
            }
        }
    }
}

/*
 * Shows a transfer dialog tied to a vmId. newInstance stores the id in the fragment arguments and
 * initView reads it back. Tapping the import entry opens the import dialog with that id in the
 * parent fragment manager.
 */
package com.galtator.google.importingfiles.dialog

import android.os.Bundle
import android.view.View
import com.galtator.google.R
import com.galtator.google.databinding.DialogFragmentTransferStationBinding
import com.galtator.google.lib_common.mvvm.view.BaseVmosDialogFragment
import com.galtator.google.lib_common.utils.ext.setOnclickNoRepeat

class FileTransferStationDialogFragment :
    BaseVmosDialogFragment<DialogFragmentTransferStationBinding>() {

    companion object {
        private const val VM_ID = "vmId"

        fun newInstance(vmId: Int): FileTransferStationDialogFragment {
            val args = Bundle()
            args.putInt(VM_ID, vmId)
            val fragment = FileTransferStationDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView(view: View) {
        // The id is -1 only when arguments are null, while a Bundle that lacks the key yields 0.
        val vmId = arguments?.getInt(VM_ID) ?: -1

        // The title bar's left icon closes this dialog.
        mBinding.titleBarLayout.setOnLeftIconOnClickListener {
            dismiss()
        }

        mBinding.importLayout.setOnclickNoRepeat {
            ImportDialogFragment.show(vmId, parentFragmentManager)
        }
        mBinding.exportLayout.setOnclickNoRepeat {
        }
    }

    override fun getLayout(): Int {
        return R.layout.dialog_fragment_transfer_station
    }

}

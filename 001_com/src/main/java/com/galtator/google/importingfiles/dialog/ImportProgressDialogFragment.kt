/*
 * Shows a dialog whose body is the data-bound import progress layout inside the project's alert
 * dialog. Callers go through show, which builds a fresh instance with empty arguments and adds it
 * under a fixed tag. The binding is created in onCreateDialog, so mBinding can only be touched
 * after the dialog has been built.
 */
package com.galtator.google.importingfiles.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galtator.google.R
import com.galtator.google.databinding.DialogFragmentImportProgressBinding
import com.galtator.google.lib_common.widget.dialog.BaseAlertDialogCompat

class ImportProgressDialogFragment : DialogFragment() {

    companion object {
        private const val TAG = "ImportProgressDialogFragment"

        private fun newInstance(): ImportProgressDialogFragment {
            val args = Bundle()
            val fragment = ImportProgressDialogFragment()
            fragment.arguments = args
            return fragment
        }

        fun show(parentFragmentManager: FragmentManager) {
            newInstance().show(
                parentFragmentManager,
                "ImportProgressDialogFragment"
            )
        }
    }

    private lateinit var mBinding: DialogFragmentImportProgressBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The layout is inflated with a null parent and not attached, because setView below places
        // its root inside the dialog.
        mBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.dialog_fragment_import_progress, null, false
        )
        // Lets LiveData expressions in the layout observe with this fragment's lifecycle.
        mBinding.lifecycleOwner = this

        val builder: BaseAlertDialogCompat.Builder =
            BaseAlertDialogCompat.Builder(requireContext())
        builder.setView(mBinding.root)
        return builder.create()
    }

}

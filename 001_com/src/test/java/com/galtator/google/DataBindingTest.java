package com.galtator.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.galtator.google.databinding.DialogFragmentTransferStationBinding;
import com.galtator.google.databinding.DialogFragmentTransferStationBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    @Test
    public void inflatingALayoutThroughDataBindingUtilGivesItsBindingWithItsViews() {
        // As BaseVmosDialogFragment inflates the layout of FileTransferStationDialogFragment.
        DialogFragmentTransferStationBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.dialog_fragment_transfer_station, null, false);

        assertTrue(binding instanceof DialogFragmentTransferStationBindingImpl);
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        assertSame(binding.importLayout, binding.getRoot().findViewById(R.id.importLayout));
        assertSame(binding.exportLayout, binding.getRoot().findViewById(R.id.exportLayout));
        // The title bar inflated its own layout and took its title from the layout's attribute.
        TextView title = binding.titleBarLayout.findViewById(com.galtator.google.lib_common.R.id.leftTitle);
        assertEquals(RuntimeEnvironment.getApplication().getString(
                com.galtator.google.common_i18n.R.string.file_transfer_station), title.getText().toString());
    }
}

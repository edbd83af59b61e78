package vmconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galtator.google.R;
import com.galtator.model.VmConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import config.VmConfigStore;

/** The settings of one VM saved for its next start. */
@RunWith(RobolectricTestRunner.class)
public class VmConfigDialogTest {

    @Test
    public void savesTheEditedValuesAsTheVmsStartConfigAndRefusesAnEmptyDisplayValue() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VmConfigDialog config = new VmConfigDialog(activity, 3);
        List<JSONObject> saved = new ArrayList<>();
        config.setOnConfigSavedListener((vmId, values) -> saved.add(values));
        AlertDialog dialog = (AlertDialog) config.showDialog();
        EditText dpi = dialog.findViewById(R.id.ed_option_dpi);

        dpi.setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(saved.isEmpty());
        assertTrue(dialog.isShowing());
        assertEquals(0, VmConfigStore.getSavedConfig(3).length());

        dpi.setText("480");
        ((EditText) dialog.findViewById(R.id.ed_option_brand)).setText("Acme");
        ((CheckBox) dialog.findViewById(R.id.cb_option_wifi)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, saved.size());
        assertEquals("Acme", VmConfigStore.getSavedConfig(3).getString("brand"));
        VmConfig start = VmConfigStore.getVmConfig(3);
        assertEquals(480, start.getEnvInfo().getDisplayDpi());
        assertTrue(start.getPropertyInfo().isEnableWifiPenetrate());
    }
}

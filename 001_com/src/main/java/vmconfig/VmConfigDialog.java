package vmconfig;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.galtator.google.common_i18n.R;
import com.galtator.google.databinding.DialogVmConfigBinding;
import com.galtator.google.lib_common.widget.dialog.BaseAlertDialogCompat;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.EngineFacade;
import app.util.JsonUtils;
import config.VmConfigStore;

/**
 * The settings of one VM (DialogVmConfigBinding): device info, display, sensors, passthrough and
 * options. Save stores them (VmConfigStore) for the VM's next start and tells the listener; delete
 * only asks the delete listener. The values that the engine reads are kept under the names of
 * VMOSPropertyInfo's and VMOSEnvInfo's fields.
 */
public class VmConfigDialog {

    public interface OnConfigSavedListener {
        void onConfigSaved(int vmId, JSONObject config);
    }

    public interface OnVmDeleteListener {
        void onVmDelete(int vmId);
    }

    private final Activity activity;
    private final int vmId;
    private final DialogVmConfigBinding binding;
    private final Map<CheckBox, String> checkBoxes = new LinkedHashMap<>();
    private final Map<EditText, String> editTexts = new LinkedHashMap<>();
    private final CheckBox[] sensors;
    /**
     * The saved values, with those the dialog shows replaced on save: the device ids that random
     * makes stay in it.
     */
    private JSONObject config;
    private OnConfigSavedListener onConfigSavedListener;
    private OnVmDeleteListener onVmDeleteListener;

    public VmConfigDialog(Activity activity, int vmId) {
        this.activity = activity;
        this.vmId = vmId;
        binding = DialogVmConfigBinding.inflate(activity.getLayoutInflater());
        sensors = new CheckBox[]{binding.accelerationCheckBox, binding.gravityCheckBox, binding.gyroCheckBox,
                binding.humidityCheckBox, binding.lightCheckBox, binding.magneticFieldCheckBox, binding.pressureCheckBox,
                binding.proximityCheckBox, binding.stepCheckBox, binding.temperatureCheckBox};
        String[] sensorKeys = {"enableAccelerationSensorPenetrate", "enableGravitySensorPenetrate", "enableGyroScopeSensorPenetrate",
                "enableHumiditySensorPenetrate", "enableLightSensorPenetrate", "enableMagneticFieldSensorPenetrate",
                "enablePressureSensorPenetrate", "enableProximitySensorPenetrate", "enableStepCounterSensorPenetrate",
                "enableTemperatureSensorPenetrate"};
        for (int i = 0; i < sensors.length; i++) {
            checkBoxes.put(sensors[i], sensorKeys[i]);
        }
        checkBoxes.put(binding.audioCheckBox, "enableAudioPenetrate");
        checkBoxes.put(binding.batteryCheckBox, "enableBatteryStatusPenetrate");
        checkBoxes.put(binding.cameraCheckBox, "enableCameraPenetrate");
        checkBoxes.put(binding.clipboardCheckBox, "enableClipboardPenetrate");
        checkBoxes.put(binding.gpsCheckBox, "enableGpsPenetrate");
        checkBoxes.put(binding.gsmCheckBox, "enableGSMPenetrate");
        checkBoxes.put(binding.notificationCheckBox, "enableNotificationPenetrate");
        checkBoxes.put(binding.vibratorCheckBox, "enableVibratorPenetrate");
        checkBoxes.put(binding.wifiCheckBox, "enableWifiPenetrate");
        checkBoxes.put(binding.adbCheckBox, "enableAdb");
        checkBoxes.put(binding.callbackRequestLocationCheckBox, "callbackRequestLocation");
        checkBoxes.put(binding.callbackResumeCheckBox, "callbackActivityResume");
        checkBoxes.put(binding.catchAppCrashCheckBox, "enableCatchAppCrash");
        checkBoxes.put(binding.logcatCheckBox, "enableLogcat");
        checkBoxes.put(binding.mediaSessionCheckBox, "callbackMediaSession");
        checkBoxes.put(binding.navbarCheckBox, "enableNavigationBar");
        checkBoxes.put(binding.pluginCheckBox, "frameworkPluginEnabled");
        checkBoxes.put(binding.simCheckBox, "enableSimulationSim");
        editTexts.put(binding.brandEditText, "brand");
        editTexts.put(binding.modelEditText, "model");
        editTexts.put(binding.btnameEditText, "bluetoothName");
        editTexts.put(binding.wifiNameEditText, "wifiName");
        editTexts.put(binding.widthEditText, "displayWidth");
        editTexts.put(binding.heightEditText, "displayHeight");
        editTexts.put(binding.dpiEditText, "displayDpi");
        editTexts.put(binding.refreshRateEditText, "refreshRate");
        binding.countrySpinner.setAdapter(adapter(Locale.getISOCountries()));
        binding.languageSpinner.setAdapter(adapter(Locale.getISOLanguages()));
        binding.sensorCheckBox.setOnClickListener(v -> {
            for (CheckBox sensor : sensors) {
                sensor.setChecked(binding.sensorCheckBox.isChecked());
            }
        });
        binding.defaultButton.setOnClickListener(v -> show(new JSONObject()));
        binding.randomButton.setOnClickListener(v -> randomDevice());
        show(VmConfigStore.getSavedConfig(vmId));
    }

    private ArrayAdapter<String> adapter(String[] items) {
        Arrays.sort(items);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Fills the views from the values; what they lack gets the engine's defaults (the host's
     * brand and model, a 720x1280 display at 320 dpi and 60 Hz, the host's country and language).
     */
    private void show(JSONObject values) {
        config = values;
        for (Map.Entry<CheckBox, String> entry : checkBoxes.entrySet()) {
            entry.getKey().setChecked(values.optBoolean(entry.getValue()));
        }
        boolean allSensors = true;
        for (CheckBox sensor : sensors) {
            allSensors &= sensor.isChecked();
        }
        binding.sensorCheckBox.setChecked(allSensors);
        binding.brandEditText.setText(values.optString("brand", Build.BRAND));
        binding.modelEditText.setText(values.optString("model", Build.MODEL));
        binding.btnameEditText.setText(values.optString("bluetoothName", Build.MODEL));
        binding.wifiNameEditText.setText(values.optString("wifiName"));
        binding.widthEditText.setText(values.optString("displayWidth", "720"));
        binding.heightEditText.setText(values.optString("displayHeight", "1280"));
        binding.dpiEditText.setText(values.optString("displayDpi", "320"));
        binding.refreshRateEditText.setText(values.optString("refreshRate", "60"));
        select(binding.countrySpinner, values.optString("country", Locale.getDefault().getCountry()));
        select(binding.languageSpinner, values.optString("language", Locale.getDefault().getLanguage()));
    }

    private static void select(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
    }

    /**
     * New device ids (IMEI, MAC, serial, SIM) for the VM's Android version, kept until saved.
     */
    private void randomDevice() {
        VMOSInfo info = EngineFacade.getInstance().queryVmInfo(vmId, new String[]{"rom_info"});
        VMOSEnvInfo env = VMOSEnvInfo.generateEnvInfoByDefault(
                info != null && info.getRomInfo() != null ? info.getRomInfo().getAndroidVersion() : null, true);
        try {
            JSONObject ids = new JSONObject(JsonUtils.toJson(env));
            for (Iterator<String> keys = ids.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.startsWith("display")) {
                    config.put(key, ids.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The values, or null when one is missing or out of range (the user is told which).
     */
    private JSONObject read() throws JSONException {
        if (TextUtils.isEmpty(binding.brandEditText.getText()) || TextUtils.isEmpty(binding.modelEditText.getText())) {
            ToastUtils.showShort(R.string.brand_information_cannot_be_empty);
            return null;
        }
        JSONObject values = new JSONObject(config.toString());
        for (Map.Entry<EditText, String> entry : editTexts.entrySet()) {
            values.put(entry.getValue(), entry.getKey().getText().toString().trim());
        }
        for (String key : new String[]{"displayWidth", "displayHeight", "displayDpi", "refreshRate"}) {
            if (values.getString(key).isEmpty()) {
                ToastUtils.showShort(R.string.hardware_information_cannot_be_empty);
                return null;
            }
            int value = Integer.parseInt(values.getString(key));
            if (value <= 0) {
                ToastUtils.showShort(R.string.please_enter_correct_screen_information);
                return null;
            }
            values.put(key, value);
        }
        for (Map.Entry<CheckBox, String> entry : checkBoxes.entrySet()) {
            values.put(entry.getValue(), entry.getKey().isChecked());
        }
        values.put("country", binding.countrySpinner.getSelectedItem());
        values.put("language", binding.languageSpinner.getSelectedItem());
        return values;
    }

    public Dialog showDialog() {
        AlertDialog dialog = new BaseAlertDialogCompat.Builder(activity)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.save_and_start, null)
                .setNeutralButton(R.string.delete, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Set after show, so that a value to correct keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            try {
                JSONObject values = read();
                if (values != null) {
                    VmConfigStore.saveConfig(vmId, values);
                    ToastUtils.showShort(R.string.saved_successfully);
                    if (onConfigSavedListener != null) {
                        onConfigSavedListener.onConfigSaved(vmId, values);
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                ToastUtils.showShort(R.string.please_enter_correct_screen_information);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> {
            if (onVmDeleteListener != null) {
                onVmDeleteListener.onVmDelete(vmId);
            }
        });
        return dialog;
    }

    public void setOnConfigSavedListener(OnConfigSavedListener listener) {
        this.onConfigSavedListener = listener;
    }

    public void setOnVmDeleteListener(OnVmDeleteListener listener) {
        this.onVmDeleteListener = listener;
    }
}

package config;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;
import com.galtator.model.VmConfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppContextHolder;
import app.util.JsonUtils;

/**
 * The configuration saved for each VM from its settings dialog: one JSON object of the dialog's
 * values per VM, in the preferences "vm_config". The values named like the fields of
 * VMOSPropertyInfo and VMOSEnvInfo make the VmConfig the VM starts with.
 */
public class VmConfigStore {

    private static SharedPreferences preferences() {
        return AppContextHolder.getContext().getSharedPreferences("vm_config", Context.MODE_PRIVATE);
    }

    /**
     * The saved values, empty when the VM has none.
     */
    public static JSONObject getSavedConfig(int vmId) {
        try {
            return new JSONObject(preferences().getString(String.valueOf(vmId), "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static void saveConfig(int vmId, JSONObject config) {
        preferences().edit().putString(String.valueOf(vmId), config.toString()).apply();
    }

    public static void removeSavedConfig(int vmId) {
        preferences().edit().remove(String.valueOf(vmId)).apply();
    }

    /**
     * The start configuration from the saved values; without any, the engine's defaults.
     */
    public static VmConfig getVmConfig(int vmId) {
        String json = getSavedConfig(vmId).toString();
        return new VmConfig.Builder()
                .setPropertyInfo(JsonUtils.fromJson(json, VMOSPropertyInfo.class))
                .setEnvInfo(JsonUtils.fromJson(json, VMOSEnvInfo.class))
                .build();
    }
}

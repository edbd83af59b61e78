/*
 * Keeps intent-firewall rules in memory per instance id in three lists (activities, services,
 * broadcasts) and rewrites one JSON file under that instance's root each time the rules change.
 * addRules appends the caller's rules, and addDefaultRules seeds two blocking rules once per id
 * per process. Both end in writeRules, which serialises every list under its own key and replaces
 * the whole file. The maps and the defaults set are plain static collections with no
 * synchronisation, shared by every caller in the process.
 */
package app.engine;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.PathUtil;

public class FirewallRules {
    // Each instance id has its own rules, and its default rules once.
    public static Map<Integer, List<RuleEntry>> activityRules = new HashMap<>();
    public static Map<Integer, List<RuleEntry>> serviceRules = new HashMap<>();
    public static Map<Integer, List<RuleEntry>> broadcastRules = new HashMap<>();
    /**
     * Lives only as long as the process, so after a restart the defaults are added to memory again
     * before the next write.
     */
    private static final Set<Integer> defaultRulesAdded = new HashSet<>();

    public static final String KEY_ACTIVITIES = "activities";
    public static final String KEY_SERVICES = "services";
    public static final String KEY_BROADCASTS = "broadcasts";
    /**
     * Resolved relative to the instance root directory, not the app's own files.
     */
    public static final String IFW_RULES_PATH = "data/misc/pkgs/vmos_ifw.txt";
    public static final boolean ENABLED = true;

    /**
     * Fields map one-to-one onto the JSON keys in putRules. A new entry allows the call and is
     * visible by default.
     */
    public static class RuleEntry {
        public String callerPkg;
        public boolean allow = true;
        public boolean preventAllCallers = false;
        public boolean visible = true;
        public String componentPkg;
        public String componentClz;
        public String action;
        public String data;
        public int flag;

        @Override
        public String toString() {
            return "VmosWall{" +
                    "callerPkg='" + callerPkg + '\'' +
                    ", allow=" + allow +
                    ", preventAllCallers=" + preventAllCallers +
                    ", visible=" + visible +
                    ", componentPkg='" + componentPkg + '\'' +
                    ", componentClz='" + componentClz + '\'' +
                    ", action='" + action + '\'' +
                    ", data='" + data + '\'' +
                    ", flag=" + flag +
                    '}';
        }
    }

    /**
     * Null lists are skipped and duplicates are kept, so passing the same entries twice writes
     * them twice. The file is rewritten even when all three lists are null.
     */
    public static void addRules(Context context, int id, List<RuleEntry> activities, List<RuleEntry> broadcasts, List<RuleEntry> services) {
        if (activities != null) {
            rulesOf(activityRules, id).addAll(activities);
        }
        if (services != null) {
            rulesOf(serviceRules, id).addAll(services);
        }
        if (broadcasts != null) {
            rulesOf(broadcastRules, id).addAll(broadcasts);
        }
        writeRules(context,id);
    }

    public static void addDefaultRules(Context context, int id) {
        // Set.add returns false for a known id, so repeat calls rewrite the file from memory
        // without adding the defaults again.
        if (!defaultRulesAdded.add(id)) {
            writeRules(context, id);
            return;
        }
        RuleEntry rule9 = new RuleEntry();
        rule9.callerPkg = "mark.via";
        rule9.componentPkg = "tv.danmaku.bili";
        rule9.componentClz = "tv.danmaku.bili.ui.intent.IntentHandlerActivity";
        rule9.action = "android.intent.action.VIEW";
        rule9.allow = false;
        rule9.preventAllCallers = false;

        // The same RuleEntry object goes into all three lists, so changing it later changes every
        // list.
        rulesOf(activityRules, id).add(rule9);
        rulesOf(serviceRules, id).add(rule9);
        rulesOf(broadcastRules, id).add(rule9);

        RuleEntry rule10 = new RuleEntry();
        rule10.callerPkg = "com.android.launcher3";
        rule10.componentPkg = "com.android.vending";
        rule10.componentClz = "com.android.vending.AssetBrowserActivity";
        rule10.action = "action:android.intent.action.MAIN";
        rule10.allow = false;
        // Unlike the first default rule, this one blocks every caller of the component, not only
        // the named one.
        rule10.preventAllCallers = true;
        rulesOf(activityRules, id).add(rule10);
        rulesOf(serviceRules, id).add(rule10);
        rulesOf(broadcastRules, id).add(rule10);

        writeRules(context,id);
    }


    /**
     * FileOutputStream without append truncates, so the file always holds exactly the in-memory
     * lists. mkdir creates only the last directory level; any IOException is printed, and the
     * rules then stay only in memory.
     */
    public static void writeRules(Context context, int id) {
        JSONObject jsonObject = new JSONObject();
        putRules(KEY_ACTIVITIES, rulesOf(activityRules, id), jsonObject);
        putRules(KEY_SERVICES, rulesOf(serviceRules, id), jsonObject);
        putRules(KEY_BROADCASTS, rulesOf(broadcastRules, id), jsonObject);
        FileOutputStream fos = null;
        try {
            File ruleFile = new File(PathUtil.rootDir(id), IFW_RULES_PATH);
            if (!ruleFile.getParentFile().exists()) {
                ruleFile.getParentFile().mkdir();
            }
            fos = new FileOutputStream(ruleFile);
            fos.write(jsonObject.toString().getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * computeIfAbsent stores the new empty list, so even a read for an unknown id leaves an entry
     * in the map.
     */
    private static List<RuleEntry> rulesOf(Map<Integer, List<RuleEntry>> rules, int id) {
        return rules.computeIfAbsent(id, k -> new ArrayList<>());
    }

    /**
     * org.json drops a key when it is put with a null value, so unset string fields are absent
     * from the item. An empty list gives an empty array.
     */
    public static void putRules(String key, List<RuleEntry> rules, JSONObject jsonObject) {
        try {
            JSONArray activities = new JSONArray();
            for (int i = 0; i < rules.size(); i++) {
                RuleEntry entry = rules.get(i);
                JSONObject item = new JSONObject();
                item.put("callerPkg", entry.callerPkg);
                item.put("allow", entry.allow);
                item.put("preventAllCallers", entry.preventAllCallers);
                item.put("visible", entry.visible);
                item.put("componentPkg", entry.componentPkg);
                item.put("componentClz", entry.componentClz);
                item.put("action", entry.action);
                item.put("data", entry.data);
                item.put("flag", entry.flag);
                activities.put(item);
            }
            jsonObject.put(key, activities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

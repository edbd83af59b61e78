package server;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.galtator.model.VMOSInfo;

import storage.PathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The VM records of the VM server, in vmos.db (VmDatabaseHelper): one vm row per VM and its
 * vm_state row, joined by uuid. A VM is read as one row of both, ordered by vm_id.
 */
public class VmStore {
    /**
     * The columns of vm_state; every other column is vm's.
     */
    public static final List<String> STATE_COLUMNS = Arrays.asList("status", "boot_timestamp", "boot_uptime_timestamp", "uptime");
    public static final String ROWS = "(SELECT vm.id AS id, vm.vm_id AS vm_id, vm.uuid AS uuid, rom_info, env_info, default_env_info,"
            + " property_info, status, boot_timestamp, boot_uptime_timestamp, uptime FROM vm LEFT JOIN vm_state ON vm.uuid = vm_state.uuid)";

    private static VmStore instance;

    public final VmDatabaseHelper helper;

    public VmStore(VmDatabaseHelper helper) {
        this.helper = helper;
    }

    /**
     * Opens the records of this process's VM server; called when the provider is created.
     */
    public static synchronized void init(Context context) {
        instance = new VmStore(new VmDatabaseHelper(context));
    }

    public static synchronized VmStore getInstance() {
        return instance;
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(ROWS, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Writes the values of the VMs that the selection picks, each to its table. Returns the
     * number of VMs written.
     */
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        final ContentValues vm = new ContentValues(values);
        final ContentValues state = new ContentValues(values);
        for (String key : values.keySet()) {
            (STATE_COLUMNS.contains(key) ? vm : state).remove(key);
        }
        final String where = "uuid IN (SELECT uuid FROM " + ROWS + (selection == null ? "" : " WHERE " + selection) + ")";
        final SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            int count = vm.size() > 0 ? db.update("vm", vm, where, selectionArgs) : 0;
            if (state.size() > 0) {
                count = Math.max(count, db.update("vm_state", state, where, selectionArgs));
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes the VMs that the selection picks; their vm_state rows go with them.
     */
    public int delete(String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("vm",
                "uuid IN (SELECT uuid FROM " + ROWS + (selection == null ? "" : " WHERE " + selection) + ")", selectionArgs);
    }

    /**
     * Adds a VM that is not installed yet, under the next free VM id, and returns that id.
     */
    public int createVm() {
        final SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int vmId = (int) DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(vm_id), 0) + 1 FROM vm", null);
            final String uuid = UUID.randomUUID().toString();
            final ContentValues vm = new ContentValues();
            vm.put("vm_id", vmId);
            vm.put("uuid", uuid);
            db.insertOrThrow("vm", null, vm);
            final ContentValues state = new ContentValues();
            state.put("uuid", uuid);
            state.put("status", 1);
            db.insertOrThrow("vm_state", null, state);
            db.setTransactionSuccessful();
            return vmId;
        } finally {
            db.endTransaction();
        }
    }

    public boolean deleteVm(int vmId) {
        return delete("vm_id = ?", new String[]{String.valueOf(vmId)}) > 0;
    }

    public int getVmCount() {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "vm");
    }

    public boolean hasVmFiles(int vmId) {
        return PathUtil.getVmDir(vmId).exists();
    }

    /**
     * The id of the first VM whose columns hold the given values; with no values, the first VM.
     */
    public Integer queryVmId(ContentValues where) {
        final StringBuilder selection = new StringBuilder();
        final List<String> args = new ArrayList<>();
        if (where != null) {
            for (String key : where.keySet()) {
                selection.append(selection.length() > 0 ? " AND " : "").append(key).append(" = ?");
                args.add(where.getAsString(key));
            }
        }
        try (Cursor cursor = helper.getReadableDatabase().query(ROWS, new String[]{"vm_id"},
                selection.length() > 0 ? selection.toString() : null, args.toArray(new String[0]), null, null, "vm_id", "1")) {
            return cursor.moveToFirst() ? cursor.getInt(0) : null;
        }
    }

    public VMOSInfo queryVmInfo(int vmId, String[] projection) {
        final List<VMOSInfo> infos = listVmInfos(vmId, projection);
        return infos.isEmpty() ? null : infos.get(0);
    }

    /**
     * The VMs, or the one VM of vmId, with their id and uuid and the columns of the projection
     * (all when null).
     */
    public List<VMOSInfo> listVmInfos(Integer vmId, String[] projection) {
        String[] columns = null;
        if (projection != null) {
            final Set<String> set = new LinkedHashSet<>(Arrays.asList("vm_id", "uuid"));
            set.addAll(Arrays.asList(projection));
            columns = set.toArray(new String[0]);
        }
        final List<VMOSInfo> infos = new ArrayList<>();
        try (Cursor cursor = query(columns, vmId == null ? null : "vm_id = ?",
                vmId == null ? null : new String[]{String.valueOf(vmId)}, "vm_id")) {
            while (cursor.moveToNext()) {
                infos.add(new VMOSInfo(cursor));
            }
        }
        return infos;
    }

    public Integer getVmStatus(int vmId) {
        try (Cursor cursor = query(new String[]{"status"}, "vm_id = ?", new String[]{String.valueOf(vmId)}, null)) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getInt(0) : null;
        }
    }

    public void setVmStatus(int vmId, int status) {
        final ContentValues values = new ContentValues();
        values.put("status", status);
        updateVm(vmId, values);
    }

    /**
     * The VM has started (event 1001): stamps its boot time and clears its uptime.
     */
    public void onVmExit(int vmId) {
        final ContentValues values = new ContentValues();
        values.put("boot_timestamp", System.currentTimeMillis());
        values.put("boot_uptime_timestamp", SystemClock.uptimeMillis());
        values.put("uptime", 0L);
        updateVm(vmId, values);
    }

    /**
     * A heartbeat of the VM's engine (event 1005): its uptime becomes the time since its boot.
     */
    public void resetVmState(int vmId) {
        helper.getWritableDatabase().execSQL("UPDATE vm_state SET uptime = ? - boot_uptime_timestamp"
                        + " WHERE boot_uptime_timestamp IS NOT NULL AND uuid IN (SELECT uuid FROM vm WHERE vm_id = ?)",
                new Object[]{SystemClock.uptimeMillis(), vmId});
    }

    private void updateVm(int vmId, ContentValues values) {
        update(values, "vm_id = ?", new String[]{String.valueOf(vmId)});
    }
}

package server;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.galtator.model.VMOSInfo;
import com.galtator.server.VMOSServerProvider;

import app.engine.EngineInterface;

import java.util.List;

/**
 * What VMOSServerProvider does: hands out the VM server binder and the engines' callbacks
 * (call), takes the engines as they connect, and reads and writes the VM rows (VmStore).
 * <p>
 * The blank keys of the callers are served as they stand: the VM id of a call's extras is under
 * "", a blank selection with one argument picks the VM of that id, and the column "" is the VM's
 * ROM info (rom_info).
 */
public class ProviderHandler {
    public VmEngineManager manager;
    public VmServerInterface.VmServerStub server;

    public boolean onCreate(VMOSServerProvider provider) {
        VmStore.init(provider.getContext());
        manager = new VmEngineManager();
        server = new VmServerInterface.VmServerStub() {
            @Override
            public int getVmCount() {
                return VmStore.getInstance().getVmCount();
            }

            @Override
            public VMOSInfo queryVmInfo(int vmId, String[] projection) {
                return manager.getVmInfoFiltered(vmId, projection);
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public VMOSInfo getVmInfo(int id) {
                return manager.getVmInfo(id);
            }

            /**
             * The id of the VM at this place of the list; the place after the last one gets a
             * new VM, not installed yet.
             */
            @Override
            public int getVmStatus(int slot) {
                final List<VMOSInfo> vms = manager.listVmInfos(-1, new String[0]);
                return slot < vms.size() ? vms.get(slot).getVmId() : VmStore.getInstance().createVm();
            }

            @Override
            public List<VMOSInfo> listVmInfos(int id, String[] projection) {
                return manager.listVmInfos(id, projection);
            }

            /**
             * Deletes the VM: its files, then its records. True when both are gone.
             */
            @Override
            public boolean deleteVm(int id) {
                final boolean filesRemoved = manager.removeVmFiles(id);
                return VmStore.getInstance().deleteVm(id) && filesRemoved;
            }

            @Override
            public EngineInterface getEngine(int vmId) {
                return manager.getEngine(vmId);
            }

            @Override
            public void connectEngine(int vmId, EngineInterface engine) {
                manager.connectEngine(vmId, engine);
            }

            @Override
            public void registerListener(String name, VmServerListener callback) {
                manager.registerListener(name, callback);
            }

            @Override
            public void killVmProcess(int vmId) {
                manager.disconnectEngine(vmId);
            }
        };
        return true;
    }

    public Bundle call(String method, String arg, Bundle extras) {
        final Bundle reply = new Bundle();
        switch (method) {
            case "connectProvider":
                reply.putBinder("vmos_server_binder", server);
                return reply;
            case "getEngineCallback":
                reply.putBinder("engine_callback_binder", manager.getBinderCallback(extras.getInt("")));
                return reply;
            case "connectEngine":
                manager.connectEngine(extras.getInt(""), EngineInterface.Stub.asInterface(extras.getBinder("vmos_engine_binder")));
                return reply;
            default:
                return null;
        }
    }

    public Cursor query(VMOSServerProvider provider, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = null;
        if (projection != null) {
            columns = projection.clone();
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].isEmpty()) {
                    columns[i] = "rom_info AS \"\"";
                }
            }
        }
        return VmStore.getInstance().query(columns, where(selection), selectionArgs, sortOrder);
    }

    public int update(VMOSServerProvider provider, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final ContentValues columns = new ContentValues(values);
        if (columns.containsKey("")) {
            columns.put("rom_info", columns.getAsString(""));
            columns.remove("");
        }
        return VmStore.getInstance().update(columns, where(selection), selectionArgs);
    }

    public int delete(VMOSServerProvider provider, Uri uri, String selection, String[] selectionArgs) {
        return VmStore.getInstance().delete(where(selection), selectionArgs);
    }

    private static String where(String selection) {
        return "".equals(selection) ? "vm_id = ?" : selection;
    }
}

package com.galtator.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.galtator.model.RomInfo;
import com.galtator.model.SimulationCellInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import log.Logger;

/**
 * Process-wide holder of telephony state. Every Ref_* getter returns the literal text "null" when
 * no value is available, never a null reference, so callers must compare against that string.
 */
public class GsmManagerUtil {
  public static final String LOG_TAG = "GsmManagerUtil";
  /**
   * Filled from SignalStrength.toString() split on spaces. Only slots 0..12 are ever written, so
   * slot 13 stays "null".
   */
  public String[] signalStrengths =
      {"null", "null", "null", "null", "null", "null", "null", "null", "null", "null", "null", "null", "null", "null"};
  public CellStateListener signalListener;
  public CellStateListener subListener0;
  public CellStateListener subListener1;
  public TelephonyManager telephonyManager;
  public Context context;
  public boolean ready;
  /**
   * -1 means "not yet known"; Ref_GetCid and Ref_GetLac turn it into "null".
   */
  public int cellId = -1;
  public int lac = -1;

  /**
   * Holder idiom: INSTANCE is built on first use of this nested class, and class initialization
   * guarantees a single instance.
   */
  public static class SingletonHolder {
    public static final GsmManagerUtil INSTANCE = new GsmManagerUtil();

    public static GsmManagerUtil get() {
      return SingletonHolder.INSTANCE;
    }
  }

  public static GsmManagerUtil getInstance() {
    return SingletonHolder.get();
  }

  /**
   * ready is set only by initializeGsmManager, on API level P or lower with the needed permissions
   * granted. On later releases this is always false and the getters return "null".
   */
  public final boolean checkAvailable() {
    return telephonyManager != null && context != null && ready;
  }

  /**
   * Both int arguments are ignored. An empty operator or any exception falls back to "null".
   */
  public String Ref_GetNetworkOperatorNumber(int val0, int val1) {
    String result = "null";
    if (checkAvailable()) {
      try {
        String networkOperator = telephonyManager.getNetworkOperator();
        if (!TextUtils.isEmpty(networkOperator)) {
          result = networkOperator;
        }
      } catch (Exception ex) {

      }
    }
    return result;
  }

  /**
   * Calls SubscriptionManager's getSubId(int) by reflection and takes the first array entry. Any
   * failure, such as a missing method, an empty array or a null service, is logged and yields
   * INVALID_SUBSCRIPTION_ID. Below API 22 that value is returned directly.
   */
  public final int getSubId(Context context, int slot) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      try {
        SubscriptionManager subscriptionManager =
            (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        Method getSubIdMethod = Class.forName(subscriptionManager.getClass().getName()).getMethod("getSubId", int.class);
        Object subId = getSubIdMethod.invoke(subscriptionManager, slot);
        if (subId != null) {
          return ((int[]) subId)[0];
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
  }

  /**
   * Returns the numeric network-type constant as text, e.g. "13".
   */
  public String Ref_GetNetworkType(int val0, int val1) {
    String result = "null";
    if (checkAvailable()) {
      try {
        result = String.valueOf(telephonyManager.getNetworkType());
      } catch (Exception ex) {

      }
    }
    return result;
  }

  public String Ref_GetIccid(int val0, int val1) {
    String result = "null";
    if (checkAvailable()) {
      try {
        String iccid = "";
        if (!TextUtils.isEmpty(iccid)) {
          result = iccid;
        }
      } catch (Exception ex) {

      }
    }
    return result;
  }

  /**
   * Reads the cache only. It is refreshed by Ref_GetCellInfo or the cell-location listeners.
   */
  public String Ref_GetCid(int val0, int val1) {
    if (cellId != -1) {
      return cellId + "";
    }
    return "null";
  }

  public String Ref_GetPhoneNumber(int val0, int val1) {
    String result = "null";
    if (checkAvailable()) {
      try {
        String phoneNumber = "";
        if (!TextUtils.isEmpty(phoneNumber)) {
          result = phoneNumber;
        }
      } catch (Exception e) {

      }
    }
    return result;
  }

  public final void dialNumber(final String val0) {
  }

  public String Ref_MyCallPhone(final String val0) {
    if (context != null) {
      dialNumber(val0);
    }
    return "null";
  }

  /**
   * Refreshes the cached cellId and lac as a side effect. The return value is "getlaccid" on every
   * path. On CDMA without either location permission the cache is left as it was. A
   * ClassCastException from an unexpected CellLocation type is swallowed.
   */
  public String Ref_GetCellInfo(int val0, int val1) {
    if (checkAvailable()) {
      try {
        TelephonyManager tm = telephonyManager;
        int type = tm.getPhoneType();
        if (type == TelephonyManager.PHONE_TYPE_CDMA) {
          if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
              != PackageManager.PERMISSION_GRANTED && ContextCompat.
              checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
              != PackageManager.PERMISSION_GRANTED) {
            return "getlaccid";
          }
          CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) tm.getCellLocation();
          if (cdmaCellLocation != null) {
            cellId = cdmaCellLocation.getBaseStationId();
            lac = cdmaCellLocation.getNetworkId();
          }
        } else {
          GsmCellLocation gsmCellLocation = (GsmCellLocation) tm.getCellLocation();
          if (gsmCellLocation != null) {
            cellId = gsmCellLocation.getCid();
            lac = gsmCellLocation.getLac();
          }
        }
      } catch (Exception ex) {
      }
    }
    return "getlaccid";
  }

  public String Ref_GetLac(int val0, int val1) {
    if (lac != -1) {
      return lac + "";
    }
    return "null";
  }

  public String Ref_Getimsi(int val0, int val1) {
    String result = "null";
    if (checkAvailable()) {
      try {
        String imsi = "";
        if (!TextUtils.isEmpty(imsi)) {
          result = imsi;
        }
      } catch (Exception ex) {

      }
    }

    return result;
  }

  public String Ref_Getimei(int id, int gsmType) {
    String result = "null";
    if (checkAvailable()) {
      try {
        String imei = "";
        if (!TextUtils.isEmpty(imei)) {
          result = imei;
        }
      } catch (Exception ex) {

      }
    }

    return result;
  }

  /**
   * An index outside 0..13 throws ArrayIndexOutOfBoundsException.
   */
  public String getSignal(int index) {
    synchronized (this) {
      return signalStrengths[index];
    }
  }

  public static boolean isAvailable(GsmManagerUtil manager) {
    return manager.checkAvailable();
  }

  public static TelephonyManager getTelephonyManager(GsmManagerUtil manager) {
    return manager.telephonyManager;
  }

  /**
   * Returns the value it stores, as setCid does.
   */
  public static int setLac(GsmManagerUtil manager, int lac) {
    manager.lac = lac;
    return lac;
  }

  public static int setCid(GsmManagerUtil manager, int cellId) {
    manager.cellId = cellId;
    return cellId;
  }

  public static String[] getSignalStrengths(GsmManagerUtil manager) {
    return manager.signalStrengths;
  }

  /**
   * Type 1 tracks signal strength. Type 2 tracks cell location for one SIM subscription and binds
   * to the given sub id at construction.
   */
  public class CellStateListener extends PhoneStateListener {
    private final int TYPE_GSM = 1;
    public int phoneType = -1;
    public int listenerType;

    public CellStateListener(int type, int val1) {
      this.listenerType = type;
      if (type > TYPE_GSM) {
        applySubId(val1);
      }
    }

    /**
     * Does nothing if the manager is not yet available, and is never retried. Sets the hidden
     * mSubId of PhoneStateListener, then reads the phone type through the hidden
     * getCurrentPhoneType(int). The two steps fail independently; a failed lookup leaves phoneType
     * at -1, which takes the GSM branch.
     */
    public final void applySubId(int val0) {
      if (!isAvailable(GsmManagerUtil.this)) {
        return;
      }

      try {
        Field declaredField = getClass().getSuperclass().getDeclaredField("mSubId");
        declaredField.setAccessible(true);
        declaredField.set(this, val0);
      } catch (NoSuchFieldException ex) {
        ex.printStackTrace();
      } catch (IllegalAccessException ex) {
        ex.printStackTrace();
      }

      try {
        Method getCurrentPhoneTypeMethod = Class.forName(getTelephonyManager(GsmManagerUtil.this).getClass().
            getName()).getMethod("getCurrentPhoneType", int.class);
        phoneType = (Integer) getCurrentPhoneTypeMethod.invoke(getTelephonyManager(GsmManagerUtil.this), val0);
      } catch (ClassNotFoundException ex) {
        ex.printStackTrace();
      } catch (NoSuchMethodException ex) {
        ex.printStackTrace();
      } catch (IllegalAccessException ex) {
        ex.printStackTrace();
      } catch (InvocationTargetException ex) {
        ex.printStackTrace();
      }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
      super.onSignalStrengthsChanged(signalStrength);
      if (!isAvailable(GsmManagerUtil.this)) {
        return;
      }

      int type = listenerType;
      if (type == TYPE_GSM) {
        if (signalStrength != null) {
          String signal = signalStrength.toString();
          try {
            String[] arr = signal.split(" ");
            if (arr.length >= 13) {
              for (int i = 0; i <= 12; i++) {
                getSignalStrengths(GsmManagerUtil.this)[i] = arr[i];
              }
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
    }

    @Override
    public void onCellLocationChanged(CellLocation cellLocation) {
      super.onCellLocationChanged(cellLocation);
      if (!isAvailable(GsmManagerUtil.this)) {
        return;
      }

      int type = listenerType;
      if (type > TYPE_GSM) {
        try {
          if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            if (cdmaCellLocation != null) {
              setCid(GsmManagerUtil.this, cdmaCellLocation.getBaseStationId());
              setLac(GsmManagerUtil.this, cdmaCellLocation.getNetworkId());
              cdmaCellLocation.getSystemId();
            }
          } else {
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            if (gsmCellLocation != null) {
              setCid(GsmManagerUtil.this, gsmCellLocation.getCid());
              setLac(GsmManagerUtil.this, gsmCellLocation.getLac());
            }
          }
        } catch (Exception ex) {

        }
      }
    }
  }

  /**
   * Listeners are created once and reused; calling again re-registers the same instances. The sub
   * ids for slots 0 and 1 affect only the first construction.
   */
  public void startPhoneStateListener() {
    if (checkAvailable()) {
      try {
        if (signalListener == null) {
          signalListener = new CellStateListener(1, 0);
        }
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        int mainSubId = getSubId(context, 0);
        int subId = getSubId(context, 1);

        if (subListener0 == null) {
          subListener0 = new CellStateListener(2, mainSubId);
        }
        if (subListener1 == null) {
          subListener1 = new CellStateListener(2, subId);
        }
        telephonyManager.listen(subListener0, PhoneStateListener.LISTEN_CELL_LOCATION);
        telephonyManager.listen(subListener1, PhoneStateListener.LISTEN_CELL_LOCATION);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Native GSM data is seeded before any availability check, so it runs even without a telephony
   * service or above API level P. Network type defaults to 13 when the configured value is missing
   * or not an integer. The Ref_GetLac and Ref_GetCid results are discarded.
   */
  public void initializeGsmManager(Context context, VMOSEnvInfo info) {
    this.context = context;
    Object systemService = context.getSystemService(Context.TELEPHONY_SERVICE);
    int netType = 13;
    try {
      netType = Integer.parseInt(info.getNetworktype());
    } catch (Exception ex) {
    }
    Ref_GetLac(1, 2);
    Ref_GetCid(1, 2);
    NativeUtil.initGSMData(netType,
        "0",
        "0",
        info.getNetworkoperator(),
        info.getNetworkoperatorname(),
        info.getImei(),
        info.getIccid(),
        info.getImsi(),
        info.getPhone_number());

    if (systemService == null) {
      return;
    }

    // Past P, ready and telephonyManager stay unset.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
      return;
    }
    // ready needs both phone-state and coarse-location permission. telephonyManager is assigned
    // whether or not they are granted.
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
        == PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED) {
      ready = true;
    }
    if (systemService instanceof TelephonyManager) {
      telephonyManager = (TelephonyManager) systemService;
    }
  }

  public static interface OnCellInfoChangeListener {
    void onCellInfoChange(List<SimulationCellInfo> list);
  }

  /**
   * Sends at most one list per call and nothing when context is null or the version value is 7.
   * Real cells are read only with both location permissions and GSM penetration enabled. Otherwise
   * a single configured cell is sent.
   */
  public void startListener(OnCellInfoChangeListener listener,
                            VMOSEnvInfo basicConfig,
                            VMOSPropertyInfo deviceProperty,
                            RomInfo romInfo) {
    if (context == null || romInfo.getAndroidVersion().getValue() == 7) {
      return;
    }
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
        && deviceProperty.isEnableGSMPenetrate()
    ) {
      try {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<SimulationCellInfo> simulationList = new ArrayList<>();
        List<CellInfo> allCellInfo = manager.getAllCellInfo();

        String networkOperator = manager.getNetworkOperator();
        // Config values with defaults, overridden by a non-empty operator string: "46001" gives
        // mcc 460 and mnc 1. A non-numeric value or an operator shorter than 3 characters throws,
        // and the call ends with no callback.
        int mcc = Integer.parseInt(!TextUtils.isEmpty(basicConfig.getMcc()) ? basicConfig.getMcc() : "460");
        int mnc = Integer.parseInt(!TextUtils.isEmpty(basicConfig.getMnc()) ? basicConfig.getMnc() : "00");

        if (!TextUtils.isEmpty(networkOperator)) {
          mcc = Integer.parseInt(networkOperator.substring(0, 3));
          mnc = Integer.parseInt(networkOperator.substring(3));
        }

        // Legacy fallback. For CDMA, the network id is used as the area and the base station id as
        // the cell.
        if (allCellInfo == null || allCellInfo.size() == 0) {
          CellLocation cellLocation = manager.getCellLocation();
          if (cellLocation instanceof CdmaCellLocation) {
            CdmaCellLocation location = (CdmaCellLocation) cellLocation;
            SimulationCellInfo simulationCellInfo =
                new SimulationCellInfo(mcc, mnc, location.getNetworkId(), location.getBaseStationId(), 380);
            simulationList.add(simulationCellInfo);
          } else if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation location = (GsmCellLocation) cellLocation;
            SimulationCellInfo simulationCellInfo =
                new SimulationCellInfo(mcc, mnc, location.getLac(), location.getCid(), 380);
            simulationList.add(simulationCellInfo);
          }
          if (simulationList.size() > 0) {
            listener.onCellInfoChange(simulationList);
          }
          Logger.debug("getSimulationCellInfoList all is null  size:  " + simulationList.size());
          return;
        }

        // GSM, WCDMA and LTE carry their own MCC/MNC. CDMA has none, so the values derived above
        // are used. The last argument is 380, except for LTE, which stores the PCI. Other cell
        // types are logged and skipped.
        for (CellInfo cellInfo : allCellInfo) {
          if (cellInfo instanceof CellInfoGsm) {
            CellInfoGsm gsm = (CellInfoGsm) cellInfo;
            CellIdentityGsm identity = gsm.getCellIdentity();
            SimulationCellInfo simulationCellInfo =
                new SimulationCellInfo(identity.getMcc(), identity.getMnc(), identity.getLac(), identity.getCid(), 380);
            simulationList.add(simulationCellInfo);
          } else if (cellInfo instanceof CellInfoCdma) {
            CellInfoCdma cdma = (CellInfoCdma) cellInfo;
            CellIdentityCdma identity = cdma.getCellIdentity();
            SimulationCellInfo simulationCellInfo =
                new SimulationCellInfo(mcc, mnc, identity.getNetworkId(), identity.getBasestationId(), 380);
            simulationList.add(simulationCellInfo);
          } else if (cellInfo instanceof CellInfoLte) {
            CellInfoLte lte = (CellInfoLte) cellInfo;
            CellIdentityLte identity = lte.getCellIdentity();
            // 这里存入 Pci
            SimulationCellInfo simulationCellInfo = new SimulationCellInfo(
                identity.getMcc(),
                identity.getMnc(),
                identity.getTac(),
                identity.getCi(),
                identity.getPci()
            );
            simulationList.add(simulationCellInfo);
          } else if (cellInfo instanceof CellInfoWcdma) {
            CellInfoWcdma wcdma = (CellInfoWcdma) cellInfo;
            CellIdentityWcdma identity = wcdma.getCellIdentity();
            SimulationCellInfo simulationCellInfo =
                new SimulationCellInfo(identity.getMcc(), identity.getMnc(), identity.getLac(), identity.getCid(), 380);
            simulationList.add(simulationCellInfo);
          } else {
            Logger.debug("getSimulationCellInfoList dismiss " + cellInfo);
          }
        }

        // An empty list produces no callback.
        if (simulationList.size() > 0) {
          listener.onCellInfoChange(simulationList);
        }
        Logger.debug("getSimulationCellInfoList size:  " + simulationList.size());
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // Config mcc and mnc must parse as integers, or nothing is delivered.
      try {
        String mcc = !TextUtils.isEmpty(basicConfig.getMcc()) ? basicConfig.getMcc() : "460";
        String mnc = !TextUtils.isEmpty(basicConfig.getMnc()) ? basicConfig.getMnc() : "00";
        int cellCid = basicConfig.getCellCid() == null ? 13845893 : basicConfig.getCellCid();
        int cellLac = basicConfig.getCellLac() == null ? 29521 : basicConfig.getCellLac();
        List<SimulationCellInfo> simulationList = new ArrayList<>();
        SimulationCellInfo simulationCellInfo =
            new SimulationCellInfo(Integer.parseInt(mcc), Integer.parseInt(mnc), cellLac, cellCid, 380);
        simulationList.add(simulationCellInfo);
        listener.onCellInfoChange(simulationList);
      } catch (Exception e) {
        e.printStackTrace();
      }
      Logger.debug("getSimulationCellInfoList not permission");
    }
  }

}

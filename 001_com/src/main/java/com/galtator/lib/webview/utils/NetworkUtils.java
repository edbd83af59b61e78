/*
 * Static helpers that list the device's interface addresses and classify its connection. Each
 * address query starts from getAllInetAddresses, which walks every network interface, catches any
 * exception and returns whatever it gathered. Connection state comes from ConnectivityManager:
 * Ethernet and Wi-Fi become WIFI, mobile becomes MONET, and anything else is NO_NETWORK.
 * isNetworkConnected builds on that result.
 */
package com.galtator.lib.webview.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtils {

    public static List<String> getIpv4Addresses() {
        return getAddressesOfType(java.net.Inet4Address.class);
    }

    public static List<String> getIpv6Addresses() {
        return getAddressesOfType(java.net.Inet6Address.class);
    }

    public static List<String> getAddressesOfType(Class<? extends java.net.InetAddress> clazz) {
        List<String> addresses = new ArrayList<>();
        List<InetAddress> inetAddressList = getAllInetAddresses();
        for (InetAddress inetAddress : inetAddressList) {
            // Compares the exact runtime class rather than using instanceof, so subclasses of the
            // requested type are skipped. Empty host strings are dropped as well.
            if (inetAddress.getClass() == clazz) {
                String address = inetAddress.getHostAddress();
                if (!TextUtils.isEmpty(address)) {
                    addresses.add(address);
                }
            }
        }
        return addresses;
    }

    public static List<java.net.InetAddress> getAllInetAddresses() {
        ArrayList<java.net.InetAddress> addrList = new ArrayList();

        // If enumeration fails partway, the addresses collected before the failure are still
        // returned, and no exception leaves this method.
        try {
            Enumeration en = NetworkInterface.getNetworkInterfaces();

            while (en.hasMoreElements()) {
                NetworkInterface iface = (NetworkInterface) en.nextElement();
                Enumeration eIP = iface.getInetAddresses();

                while (eIP.hasMoreElements()) {
                    InetAddress addr = (InetAddress) eIP.nextElement();
                    addrList.add(addr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return addrList;
    }

    /**
     * 网络状态
     */
    public enum NetworkConnectState {
        /**
         * WIFI also covers Ethernet, and MONET marks mobile data.
         */
        WIFI, MONET, NO_NETWORK
    }

    /**
     * 获取网络状态
     */
    public static NetworkConnectState getNetworkConnectState(Context context) {
        // Stays NO_NETWORK when the list is empty, every entry lacks info, or only other types are
        // present.
        NetworkConnectState networkState = NetworkConnectState.NO_NETWORK;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = manager.getAllNetworks();
        // Wi-Fi or Ethernet ends the scan at once. Otherwise a mobile network anywhere in the list
        // gives MONET.
        for (int i = 0; i < networks.length; i++) {
            // Skips entries for which the manager returns no info.
            NetworkInfo info = manager.getNetworkInfo(networks[i]);
            if (info == null) {
                continue;
            }
            if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                networkState = NetworkConnectState.WIFI;
                break;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkState = NetworkConnectState.WIFI;
                break;
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // There is no break here, so a later Wi-Fi or Ethernet entry still overrides
                // MONET. For example, networks [mobile, wifi] give WIFI, while [mobile, vpn] give
                // MONET.
                networkState = NetworkConnectState.MONET;
            }
        }
        return networkState;
    }

    /**
     * 获取局域网IP地址
     */
    public static String getLocalHostAddress() {
        String address = "";
        List<java.net.InetAddress> addresses = getAllInetAddresses();
        for (java.net.InetAddress inetAddress : addresses) {
            // Takes the first address that is neither loopback nor link-local, in interface
            // enumeration order, whether IPv4 or IPv6. If none qualifies, the initial empty string
            // is returned.
            if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                address = inetAddress.getHostAddress();
                break;
            }
        }
        return address;
    }
    /**
     * 是否连接网络
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkConnectState connectState = getNetworkConnectState(context);
        // Only WIFI and MONET count as connected, so a device whose networks are all of some other
        // type reports false.
        if (connectState == NetworkConnectState.WIFI || connectState == NetworkConnectState.MONET) {
            return true;
        }
        return false;
    }
}

/*
 * Finds the device's local, non-loopback IPv4 address. On Lollipop and later, init registers a
 * network request whose callback keeps currentNetwork up to date, and getIpAddress reads that
 * network's link addresses. On older releases it uses the active network type: the Wi-Fi manager
 * for Wi-Fi, or a scan of all interfaces for mobile data. init must run before getIpAddress;
 * otherwise connectivityManager is null and the result is an empty string.
 */
package com.zenletia.sdk.base.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class NetworkIpHelper {

    public Context appContext;
    public ConnectivityManager connectivityManager;
    /**
     * Written by the network callback and read by getIpAddress; it stays null until the first
     * onAvailable call.
     */
    public Network currentNetwork;
    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully built helper.
     */
    public static volatile NetworkIpHelper instance;

    public static NetworkIpHelper getInstance() {
        if (instance == null) {
            synchronized (NetworkIpHelper.class) {
                if (instance == null) {
                    instance = new NetworkIpHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        // The application context is kept for the Wi-Fi lookup on older releases, so the helper
        // does not hold on to the caller's context.
        appContext = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A request built with no added capabilities; the callback records whichever
                // network the system reports as available.
                NetworkRequest request = new NetworkRequest.Builder().build();
                connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        currentNetwork = network;
                    }

                    @Override
                    public void onLost(Network network) {
                        // Clears only when the lost network is the one being tracked, so losing an
                        // older network does not wipe a newer one.
                        if(network.equals(currentNetwork)){
                            currentNetwork = null;
                        }
                    }

                    @Override
                    public void onUnavailable() {
                        if(currentNetwork != null){
                            currentNetwork = null;
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the first address that passes the checks, or an empty string when nothing does,
     * including when no network has been reported yet.
     */
    public String getIpAddress() {
        if(connectivityManager != null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                if(currentNetwork != null){
                    LinkProperties properties = connectivityManager.getLinkProperties(currentNetwork);
                    if (properties != null) {
                        List<LinkAddress> linkAddresses = properties.getLinkAddresses();
                        if(linkAddresses.size() > 0){
                            for (LinkAddress address : linkAddresses) {
                                InetAddress inetAddress = address.getAddress();
                                // Link addresses are scanned in order, skipping loopback and IPv6
                                // addresses, so a network with only IPv6 addresses yields nothing
                                // here.
                                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                    return inetAddress.getHostAddress();
                                }
                            }
                        }
                    }
                }
            }
            else{
                // Older releases only; active network types other than Wi-Fi and mobile fall
                // through to the empty result.
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        WifiManager wm = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (wm != null) {
                            WifiInfo wi = wm.getConnectionInfo();
                            if(wi != null){
                                int ipAddress = wi.getIpAddress();
                                // The Wi-Fi manager reports the address as an int, which
                                // NetUtils.intToIp turns into text.
                                return NetUtils.intToIp(ipAddress);
                            }
                        }
                    }
                    else if(info.getType() == ConnectivityManager.TYPE_MOBILE){
                        try {
                            // Takes the first non-loopback IPv4 address from any interface, in
                            // enumeration order, not only from the mobile interface.
                            Enumeration<NetworkInterface> ifs = NetworkInterface.getNetworkInterfaces();
                            while (ifs.hasMoreElements()) {
                                NetworkInterface intf = ifs.nextElement();
                                Enumeration<InetAddress> enumInetAddress = intf.getInetAddresses();
                                while (enumInetAddress.hasMoreElements()) {
                                    InetAddress inetAddress = enumInetAddress.nextElement();
                                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                        return inetAddress.getHostAddress();
                                    }
                                }
                            }
                        } catch (SocketException ex) {
                            // Failure to list interfaces is logged asynchronously with level 550
                            // and code 500, and the method then returns an empty string.
                            LogManager.getInstance().logEventWithExceptionAsync(550, 500, "sdk_exception","get ip address failed", ex);
                        }
                    }
                }
            }
        }
        return "";
    }
}

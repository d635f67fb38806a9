/*
 * Reports whether the active network uses Wi-Fi, cellular or Ethernet. It checks only the
 * transport, not whether the internet is reachable. A null service, network or network details
 * gives false.
 */
package com.landenor.shashashot.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object MyNetworkUtil {

    /**
     * The return true statements inside let leave the whole function. Any other transport, such as
     * Bluetooth or VPN alone, falls through to false.
     */
    fun isInternetAvailable(context: Context): Boolean {
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.let { connMgr ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connMgr.getNetworkCapabilities(connMgr.activeNetwork)?.let { activeNetwork ->
                    when {
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> return true      // from WiFi
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> return true  // from mobile
                        activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> return true  // Ethernet
                    }
                }
            }
            else {
                // Before API 23 only the Wi-Fi and mobile types count, so Ethernet returns false
                // on this path.
                connMgr.activeNetworkInfo?.let { networkInfo ->
                    when (networkInfo.type) {
                        ConnectivityManager.TYPE_WIFI -> return true
                        ConnectivityManager.TYPE_MOBILE -> return true
                    }
                }
            }
        }
        return false
    }
}

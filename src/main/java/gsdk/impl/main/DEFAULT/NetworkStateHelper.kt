/*
 * Reports the device's current connection as an integer code by asking the platform
 * ConnectivityManager. getNetworkType first checks whether any usable network exists and returns 0
 * if not, then asks for the connection kind. Both steps use a legacy path below API 23 and a newer
 * path from API 23 on. The newer availability check can fall back to an emulator-specific rule: it
 * accepts a BlueStacks network that lacks validation but has internet and unrestricted
 * capabilities. Mobile subtypes are turned into generation numbers by one shared mapping.
 */
package gsdk.impl.main.DEFAULT

import android.annotation.TargetApi
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.module.secure.api.ISecureService
import timber.log.Timber
import java.util.Locale

/**
 * 网络类型工具类
 */
object NetworkStateHelper {
    private const val TAG = "NetStateManager"

    private const val NET_TYPE_2G = 2
    private const val NET_TYPE_3G = 3
    private const val NET_TYPE_4G = 4
    private const val NET_TYPE_5G = 5

    /**
     * 返回 0 表示无网络，1 为 WiFi，2~5 为移动网络代数，-1 为未知
     */
    fun getNetworkType(context: Context): Int {
        // The availability check runs before the type lookup, so a missing network reports 0 even
        // when a type could otherwise be found.
        return if (Build.VERSION.SDK_INT < 23) {
            if (!isNetworkAvailableLegacy(context)) {
                0
            } else {
                getNetworkTypeLegacy(context)
            }
        } else {
            if (!isNetworkAvailableApi23(context)) {
                0
            } else {
                getNetworkTypeApi23(context)
            }
        }
    }

    private fun getNetworkTypeLegacy(context: Context): Int {
        val systemService = context.getSystemService("connectivity")
        if (systemService == null) {
            // A missing connectivity service ends in a NullPointerException rather than a return
            // code; the same guard appears in each helper here.
            throw NullPointerException("null cannot be cast to non-null type android.net.ConnectivityManager")
        }
        val connectivityManager = systemService as ConnectivityManager
        // Type 1 is the platform's WiFi type; if the platform has no entry for it at all, the
        // result is -1 (unknown).
        val builder = connectivityManager.getNetworkInfo(1) ?: return -1
        if (builder.isConnected) {
            return 1
        }
        val type = connectivityManager.getActiveNetworkInfo()?.type ?: return -1
        // The active network's type is checked here, not the type-1 entry's type.
        if (type != 0) {
            // Only an active network of type 0 (mobile) goes on to subtype mapping; any other
            // active type is reported as unknown.
            return -1
        }
        val networkInfo = connectivityManager.getNetworkInfo(0)

        return if (networkInfo != null) {
            mapSubtypeToNetType(networkInfo.subtype)
        } else {
            -1
        }
    }

    @TargetApi(23)
    private fun getNetworkTypeApi23(context: Context): Int {
        val systemService = context.getSystemService("connectivity")
        if (systemService != null) {
            val connectivityManager = systemService as ConnectivityManager
            var netType = -1
            val allNetworks = connectivityManager.getAllNetworks()
            var networkInfo: NetworkInfo?
            for (network in allNetworks) {
                networkInfo = connectivityManager.getNetworkInfo(network)
                if (networkInfo != null) {
                    val type = networkInfo.getType()
                    val type2 = networkInfo.getType()
                    // && binds tighter than ||, so this is (connected and type 0) or type 1. A
                    // type-1 network matches whether or not it is connected.
                    if (networkInfo.isConnected() && type == 0 || type2 == 1) {
                        val type4 = networkInfo.getType()
                        // A matching WiFi network ends the scan at once. A matching mobile network
                        // only records its generation, and a later mobile match overwrites it.
                        // Example: [LTE connected, WiFi] gives 4, then returns 1.
                        if (type4 == 1) {
                            return 1
                        }
                        netType = mapSubtypeToNetType(networkInfo.getSubtype())
                    }
                }
            }
            // Stays -1 when no network in the list matched.
            return netType
        } else {
            throw NullPointerException("null cannot be cast to non-null type android.net.ConnectivityManager")
        }
    }

    private fun isNetworkAvailableLegacy(context: Context): Boolean {
        Timber.tag(TAG).v("isNetworkAvailable23Low", *arrayOfNulls<Any>(0))
        var networkAvailable = false
        val systemService = context.getSystemService("connectivity")
        if (systemService == null) {
            throw NullPointerException("null cannot be cast to non-null type android.net.ConnectivityManager")
        }
        val networkInfo = (systemService as ConnectivityManager).getActiveNetworkInfo()
        Timber.tag(TAG).v("networkInfo: " + networkInfo, *arrayOfNulls<Any>(0))
        // Reports available only when an active network exists and isAvailable() is true;
        // connection state is not checked on this path.
        if (networkInfo != null && networkInfo.isAvailable()) {
            networkAvailable = true
        }
        return networkAvailable
    }

    private fun isNetworkAvailableApi23(context: Context): Boolean {
        Timber.tag(TAG).v("isNetworkAvailable23orHigh", *arrayOfNulls<Any>(0))
        var networkAvailable = false
        val systemService = context.getSystemService("connectivity")
        if (systemService == null) {
            throw NullPointerException("null cannot be cast to non-null type android.net.ConnectivityManager")
        }
        val connectivityManager = systemService as ConnectivityManager
        // getNetworkType calls this only on API 23 or higher. That makes the capabilities branch
        // the one that runs there.
        if (Build.VERSION.SDK_INT >= 23) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            Timber.tag(TAG).v("networkCapabilities: " + networkCapabilities, *arrayOfNulls<Any>(0))
            if (networkCapabilities == null) {
                return false
            }

            // Capability 12 is internet and 16 is validated; both are required. Without both, the
            // emulator rule below decides.
            if (networkCapabilities.hasCapability(12) && networkCapabilities.hasCapability(16)) {
                Timber.tag(TAG).v("hasCapability: NetworkCapabilities.NET_CAPABILITY_VALIDATED", *arrayOfNulls<Any>(0))
                networkAvailable = true
            } else {
                networkAvailable = isBlueStacksNetwork(networkCapabilities)
            }
        } else {
            val networkInfo = connectivityManager.getActiveNetworkInfo()
            if (networkInfo != null) {
                networkAvailable = networkInfo.isConnected()
            }
        }
        return networkAvailable
    }

    private fun isBlueStacksNetwork(networkCapabilities: NetworkCapabilities): Boolean {
        var isBlueStacksNetwork = false
        // With no registered secure service or no emulator type, the network counts as
        // unavailable.
        val service = ModuleManager.getService(ISecureService::class.java)
        if (service != null && service.getEmulatorType() != null) {
            Timber.tag(TAG).v("emulatorType: " + service.getEmulatorType(), *arrayOfNulls<Any>(0))
            if (Build.VERSION.SDK_INT >= 23) {
                val emulatorType = service.getEmulatorType()
                val locale = Locale.US
                // Lowercasing with Locale.US makes the match case-insensitive regardless of the
                // device language, e.g. "BlueStacks" becomes "bluestacks".
                val lowerCase = emulatorType.lowercase(locale)
                if ("bluestacks" == lowerCase) {
                    if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                    ) {
                        Timber.tag(TAG).v(
                            "hasCapability: NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED",
                            *arrayOfNulls<Any>(0)
                        )
                        isBlueStacksNetwork = true
                    }
                }
            }
        }
        return isBlueStacksNetwork
    }

    /**
     * Maps a mobile subtype to 2, 3, 4 or 5. For example, 13 gives 4, 20 gives 5, and 0 or any
     * unlisted subtype gives -1.
     */
    private fun mapSubtypeToNetType(subtype: Int): Int {
        if (subtype == 20) {
            return 5
        }
        return when (subtype) {
            1, 2, 4, 7, 11, 16 -> 2
            3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> 3
            13 -> 4
            else -> -1
        }
    }

}

/*
 * Gson fills both fields from one entry of the setting, and they stay null when the entry lacks
 * them; the getters expose them read-only and toString is for the log.
 */
package gsdk.impl.rating.DEFAULT

import com.google.gson.annotations.SerializedName

/** One entry of the remote setting gsdk_rating_channel: the channel (channel_op) and its store's package. */
class MarketRule {
    @SerializedName("channel")
    private var channel: String? = null

    @SerializedName("marketPackage")
    private var marketPackage: String? = null

    fun getChannel(): String? = channel

    fun getMarketPackage(): String? = marketPackage

    override fun toString(): String = "MarketRule(channel=$channel, marketPackage=$marketPackage)"
}

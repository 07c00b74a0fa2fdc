/*
 * Holds the three store settings under the JSON names the praise dialog library reads, fixed at
 * construction. There are no getters; the values reach the library through their serialized names.
 */
package gsdk.impl.rating.DEFAULT;

import com.google.gson.annotations.SerializedName;

/** The store that the praise dialog sends the player to, as the praise dialog library reads it. */
public class MarketConfig {
    /** The store app's package, e.g. com.android.vending. */
    @SerializedName("market_package")
    private final String marketPackage;

    /** The game's feedback page, opened by the dialog's complaint button. */
    @SerializedName("feedback_url")
    private final String feedbackUrl;

    /** 1: the store page of the game's package. */
    @SerializedName("market_type")
    private final int marketType;

    /**
     * Values are stored as given; a null package or URL is not checked here.
     */
    public MarketConfig(String marketPackage, String feedbackUrl, int marketType) {
        this.marketPackage = marketPackage;
        this.feedbackUrl = feedbackUrl;
        this.marketType = marketType;
    }
}

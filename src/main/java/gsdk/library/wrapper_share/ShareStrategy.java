/*
 * Maps the strategy value found in the library's models to a constant. Each constant holds its own
 * value.
 */
package gsdk.library.wrapper_share;

/**
 * How a share reaches its channel, by the value the SDK's models carry: "sdk" through the channel's
 * own share (its SDK, or a system intent to its app), "sys" through the system share sheet aimed at
 * the channel's app, "token" through a token dialog (the text is copied, then the app opens),
 * "sys_opt" through a token dialog with the images, "image" through an image token dialog, and
 * "video" by saving the video to the album and guiding the user to the app.
 */
public enum ShareStrategy {
    NORMAL("sdk"), SHARE_WITH_COMPONENT("sys"), SHARE_WITH_TOKEN("token"), SHARE_WITH_COMPONET_OPTIMIZE("sys_opt"),
    SHARE_WITH_IMAGE_TOKEN("image"), SHARE_WITH_VIDEO("video");

    private final String value;

    ShareStrategy(String value) {
        this.value = value;
    }

    /** The strategy of that value; an unknown value is NORMAL. */
    public static ShareStrategy fromValue(String value) {
        // Matching is exact and case-sensitive. Because equals is called on the constant's value,
        // a null input just falls through: "token" gives SHARE_WITH_TOKEN, while "Token" or null
        // gives NORMAL.
        for (ShareStrategy strategy : values()) {
            if (strategy.value.equals(value)) {
                return strategy;
            }
        }
        return NORMAL;
    }
}

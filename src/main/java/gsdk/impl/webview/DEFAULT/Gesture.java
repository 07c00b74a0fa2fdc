package gsdk.impl.webview.DEFAULT;

/**
 * The gesture the image viewer is following: none, a drag of the image, or a pinch zoom.
 */
public enum Gesture {
    NONE,
    DRAG,
    ZOOM
}

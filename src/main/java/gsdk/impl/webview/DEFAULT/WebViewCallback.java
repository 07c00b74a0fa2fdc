/*
 * Separates the page bridge from the activity: WebViewBridge receives this interface and
 * WebViewActivity implements it, so bridge calls reach the screen only through these methods.
 */
package gsdk.impl.webview.DEFAULT;

/**
 * What the page's bridge (WebViewBridge) asks of the web screen that shows it.
 */
public interface WebViewCallback {
    /** Closes the screen. */
    void close();

    /** Shows another page in this screen, with its title. */
    void open(String url, String title);

    /** Opens a URL of another app's scheme; "success", or why it could not. */
    String openUrlScheme(String url);

    /**
     * In WebViewActivity this has no effect while enableNavBar(false) is in force.
     */
    void showNavBar();

    void hideNavBar();

    /** Shows the editor (a text input with the keyboard) for the page; url names the page's target for it. */
    void showEditor(String url);

    void enableTitleBar(boolean enable);

    void enableNavBar(boolean enable);

    /** "landscape", "portrait", or anything else for the sensor's choice. */
    void setOrientation(String orientation);

    /** Opens the URL in the device's browser. */
    void openByOutBrowser(String url);
}

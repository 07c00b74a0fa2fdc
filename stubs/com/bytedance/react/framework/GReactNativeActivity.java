package com.bytedance.react.framework;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Plain stand-in for the React Native host's page activity (React Native is a host that is not rebuilt here):
 * Channel's routes //gmrn and //rnpage open it. It shows the page it was opened with, the intent's URL.
 */
public class GReactNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        // Only the URL as text; no React Native view loads.
        page.setText(String.valueOf(getIntent().getData()));
        setContentView(page);
    }
}

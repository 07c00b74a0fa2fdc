package com.bytedance.react.framework;

/** Plain stand-in for the React Native host's portrait page activity (route //rnpage_p); see GReactNativeActivity. */
public class GReactNativeActivityPortrait extends GReactNativeActivity {
}

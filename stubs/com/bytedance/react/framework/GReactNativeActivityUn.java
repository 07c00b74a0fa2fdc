package com.bytedance.react.framework;

/** Plain stand-in for the React Native host's page activity of the routes //rnpage_u and //gmrn_u; see GReactNativeActivity. */
public class GReactNativeActivityUn extends GReactNativeActivity {
}

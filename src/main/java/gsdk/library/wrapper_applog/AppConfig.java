package gsdk.library.wrapper_applog;

import android.content.Context;

/**
 * Redeclares the AppConfigSource methods unchanged; implementers must still supply all eight.
 */
public interface AppConfig extends AppConfigSource {

    @Override
    Context getContext();

    @Override
    String getAppId();

    @Override
    String getChannel();

    @Override
    String getAppName();

    @Override
    int getAppVersionCode();

    @Override
    int getUpdateVersion();

    @Override
    int getManifestVersion();

    @Override
    int getSdkVersion();

}

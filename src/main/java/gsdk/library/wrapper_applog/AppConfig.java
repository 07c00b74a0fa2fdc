package gsdk.library.wrapper_applog;

import android.content.Context;

/**
 * Redeclares four AppConfigSource methods unchanged and adds four more: the channel and the update,
 * manifest and SDK versions.
 */
public interface AppConfig extends AppConfigSource {

    @Override
    Context getContext();

    @Override
    int getAppId();

    String getChannel();

    @Override
    String getAppName();

    @Override
    int getAppVersionCode();

    int getUpdateVersion();

    int getManifestVersion();

    int getSdkVersion();

}

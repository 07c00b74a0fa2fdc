/*
 * Shared constants: a log tag and the remote-config repository name.
 */
package gsdk.impl.core.DEFAULT

object CoreConstants {

    const val TAG = "Luffy"

    const val REMOTE_CONFIG_REPO_NAME = "_gsdk_remote_config_repo"
}

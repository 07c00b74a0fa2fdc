/*
 * Contract for forwarding an activity's result to a listener.
 */
package gsdk.library.wrapper_account;

import android.content.Intent;

public interface ActivityResultListener {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}

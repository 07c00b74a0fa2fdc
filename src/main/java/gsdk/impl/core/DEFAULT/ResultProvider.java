/*
 * Base contract that gives every sink or provider a non-null check result.
 */
package gsdk.impl.core.DEFAULT;

import androidx.annotation.NonNull;

public interface ResultProvider {
    @NonNull
    CheckResult getResult();
}

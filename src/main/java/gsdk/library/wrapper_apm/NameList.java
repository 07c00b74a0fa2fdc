/*
 * Holds a list of names set through setNames; getNames returns null until a list has been set.
 */
package gsdk.library.wrapper_apm;

import androidx.annotation.NonNull;

import java.util.List;

public class NameList {
    private List<String> names;

    public List<String> getNames() {
        return this.names;
    }

    public void setNames(@NonNull List<String> names) {
        this.names = names;
    }
}

/*
 * Copies varargs into a new mutable ArrayList in the given order. An explicit null array yields
 * null, and no arguments yield an empty list.
 */
package gsdk.library.tt_sdk_account_impl;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public static <T> List<T> withList(T... items) {
        if (items != null) {
            List<T> list = new ArrayList<>();
            for (T t : items) {
                list.add(t);
            }
            return list;
        }
        return null;
    }
}

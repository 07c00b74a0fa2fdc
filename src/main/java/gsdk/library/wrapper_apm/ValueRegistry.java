/*
 * Holds one process-wide String-to-Integer map, seeded in the static initializer. put overwrites
 * existing keys, get returns null for unknown keys, and getAll exposes the live map.
 */
package gsdk.library.wrapper_apm;

import java.util.HashMap;

public final class ValueRegistry {

    private static HashMap<String, Integer> values = new HashMap<>();

    static {
        initDefaults();
    }

    public static void put(String key, int value){
        values.put(key, value);
    }

    private static void initDefaults(){
        put("xx", 12334);
    }

    public static HashMap<String, Integer> getAll(){
        return values;
    }

    public static Integer get(String key){
        return values.get(key);
    }
}

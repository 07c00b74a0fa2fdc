/*
 * Record type with key, path, value and timestamp accessors; as written the setters discard their
 * arguments and the getters return empty strings or zero.
 */
package gsdk.impl.core.DEFAULT;

public class MemoryRecord {
    public long getTimestamp() {
        return 0;
    }

    @Override
    public String toString() {
       return "";
    }

    public void setKey(String s) {
    }

   public String getKey() {
        return "";
   }

    public String getPath() {
        return "";
    }

    public void setTimestamp(long timestamp) {
    }

    public void setPath(String s) {
    }

    public void setValue(String value){

    }
    public String getValue() {
        return "";
    }
}

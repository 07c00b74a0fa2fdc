/*
 * A mutable string key paired with an arbitrary value that can be sent through an Android Parcel.
 * writeToParcel writes the key and then the value, and the Parcel constructor reads them back in
 * that same order; CREATOR sends unparceling to that constructor.
 */
package gsdk.library.wrapper_apm;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyValuePair implements Parcelable {
    public static final Parcelable.Creator<KeyValuePair> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return createArray(i);
        }

        public KeyValuePair fromParcel(Parcel parcel) {
            return new KeyValuePair(parcel);
        }

        public KeyValuePair[] createArray(int i) {
            return new KeyValuePair[i];
        }
    };

    public String key;
    public Object value;

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    protected KeyValuePair(Parcel in) {
        key = in.readString();
        // readValue restores only the types that writeValue supports, and it uses this class
        // loader to load Parcelable or Serializable value classes.
        value = in.readValue(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        // The order must match the constructor; swapping these two writes would read the key from
        // the value's bytes.
        dest.writeValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

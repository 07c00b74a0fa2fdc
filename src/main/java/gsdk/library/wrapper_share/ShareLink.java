/*
 * Wraps a single URL so it can travel in an Android Parcel or through Java serialization, with
 * Gson mapping the field to the JSON key url.
 */
package gsdk.library.wrapper_share;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareLink implements Parcelable, Serializable {
    @SerializedName("url")
    public String url;

    public ShareLink() {
    }

    /**
     * Reads only url, matching the single writeString in writeToParcel; the two must change
     * together or parcels will be read out of step.
     */
    protected ShareLink(Parcel in) {
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
    }

    public static final Creator<ShareLink> CREATOR = new Parcelable.Creator<ShareLink>() {
        @Override
        public ShareLink createFromParcel(Parcel in) {
            return new ShareLink(in);
        }

        @Override
        public ShareLink[] newArray(int size) {
            return new ShareLink[size];
        }
    };
}

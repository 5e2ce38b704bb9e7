// Stand-in for the live SDK's Parcelable base bean (not served by any registry): an id that is
// written to and read from a Parcel.
package com.gx.dfttsdk.sdk.live.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Type implements Parcelable {

    private String id;

    public Type() {
    }

    public Type(Parcel in) {
        id = in.readString();
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    @Override
    public String toString() {
        return "Type{id='" + id + "'}";
    }
}

// Stand-in for the live SDK's gift kind (the SDK is not served by any registry): a Parcelable enum
// written to a Parcel by name.
package com.gx.dfttsdk.sdk.live.common.bean.enumparams;

import android.os.Parcel;
import android.os.Parcelable;

public enum LiveGiftType implements Parcelable {
    NONE;

    public static final Creator<LiveGiftType> CREATOR = new Creator<LiveGiftType>() {
        @Override
        public LiveGiftType createFromParcel(Parcel in) {
            return LiveGiftType.valueOf(in.readString());
        }

        @Override
        public LiveGiftType[] newArray(int size) {
            return new LiveGiftType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}

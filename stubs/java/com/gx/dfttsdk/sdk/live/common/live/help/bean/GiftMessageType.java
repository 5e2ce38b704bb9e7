// Stand-in for the live SDK's gift animation kind (the SDK is not served by any registry): a Parcelable enum
// written to a Parcel by name.
package com.gx.dfttsdk.sdk.live.common.live.help.bean;

import android.os.Parcel;
import android.os.Parcelable;

public enum GiftMessageType implements Parcelable {
    TEXT_NORMAL;

    public static final Creator<GiftMessageType> CREATOR = new Creator<GiftMessageType>() {
        @Override
        public GiftMessageType createFromParcel(Parcel in) {
            return GiftMessageType.valueOf(in.readString());
        }

        @Override
        public GiftMessageType[] newArray(int size) {
            return new GiftMessageType[size];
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

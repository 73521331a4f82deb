/*
 * One traffic sign: a drawable resource id and its display name, parcelable so it can travel in
 * bundles and intents.
 */
package com.renraro.trafficsigns;

import android.os.Parcel;
import android.os.Parcelable;

public class Symbol implements Parcelable {

    /**
     * Zero when the image name in the JSON matched no drawable, because getIdentifier returns 0
     * then.
     */
    public int imageId = 0;
    public String symbolName = "";

    public Symbol() {
    }

    public Symbol(int imageId, String symbolName) {
        this.imageId = imageId;
        this.symbolName = symbolName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.imageId);
        dest.writeString(this.symbolName);
    }

    protected Symbol(Parcel in) {
        this.imageId = in.readInt();
        this.symbolName = in.readString();
    }

    public static final Parcelable.Creator<Symbol> CREATOR = new Parcelable.Creator<Symbol>() {
        @Override
        public Symbol createFromParcel(Parcel source) {
            return new Symbol(source);
        }

        @Override
        public Symbol[] newArray(int size) {
            return new Symbol[size];
        }
    };
}

/*
 * Event that carries whether a purchase was made. It implements Parcelable by writing the flag as
 * a single byte, and the parcel constructor reads that byte back.
 */
package com.mirotra.icebox3.event;

import android.os.Parcel;
import android.os.Parcelable;

public class ExitPurchaseEvent implements Parcelable {
    public ExitPurchaseEvent(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    private final boolean isPurchased;

    public boolean isPurchased() {
        return isPurchased;
    }

    protected ExitPurchaseEvent(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        isPurchased = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isPurchased ? 1 : 0));
    }

    /**
     * Android uses this CREATOR to rebuild events from a parcel.
     */
    public static final Creator<ExitPurchaseEvent> CREATOR = new Creator<ExitPurchaseEvent>() {
        @Override
        public ExitPurchaseEvent createFromParcel(Parcel in) {
            return new ExitPurchaseEvent(in);
        }

        @Override
        public ExitPurchaseEvent[] newArray(int size) {
            return new ExitPurchaseEvent[size];
        }
    };
}

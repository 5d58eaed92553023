/*
 * Parcelable that carries a DaemonBridge binder and a creation timestamp between processes, for
 * instance inside an intent extra. buildSender creates a model and passes it straight through a
 * parcel, so the object it returns holds the bridge as rebuilt by DaemonBridge.Stub.asInterface
 * from the written binder. Writing and reading must keep the same order: the long first, then the
 * strong binder.
 */
package com.mirotra.app_process.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import mirotra.DaemonBridge;

public class BridgeModel implements Parcelable {
    public static final Creator<BridgeModel> CREATOR = new Creator<BridgeModel>() {
        @Override
        public BridgeModel createFromParcel(Parcel in) {
            return new BridgeModel(in);
        }

        @Override
        public BridgeModel[] newArray(int size) {
            return new BridgeModel[size];
        }
    };

    @NonNull
    public final long timeStamp;
    @NonNull
    public final DaemonBridge bridge;

    private BridgeModel(long timeStamp, @NonNull DaemonBridge bridge) {
        this.timeStamp = timeStamp;
        this.bridge = bridge;
    }

    public static BridgeModel buildSender(@NonNull DaemonBridge daemonBridge) {
        return new BridgeModel(System.currentTimeMillis(), daemonBridge).receiverForSending();
    }

    // round-trips this model through a parcel, returning the unparcelled copy
    private BridgeModel receiverForSending() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        // Rewinds so reading starts at the timestamp just written.
        p.setDataPosition(0);
        BridgeModel b = BridgeModel.CREATOR.createFromParcel(p);
        // Returns the parcel to the pool; the copy keeps the binder reference it already read.
        p.recycle();
        return b;
    }

    public DaemonBridge getBridge() {
        return bridge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        synchronized (this) {
            dest.writeLong(this.timeStamp);
            dest.writeStrongBinder(this.bridge.asBinder());
        }
    }

    protected BridgeModel(Parcel in) {
        this.timeStamp = in.readLong();
        // asInterface returns the local object for a binder in this process and a proxy for a
        // remote one.
        this.bridge = DaemonBridge.Stub.asInterface(in.readStrongBinder());
    }
}

/*
 * Obtains a binder from the system activity service through a custom transaction and, if one comes
 * back, hands it to Shizuku for the given process name. The static flag a records whether the last
 * call to a succeeded, and b reads it.
 */
package rikka.sui;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;

import rikka.shizuku.Shizuku;
import rikka.shizuku.SystemServiceHelper;

public class Sui {

    private static boolean a;

    public static boolean a(String processName) {
        IBinder binder = c();
        if (binder != null) {
            Shizuku.onBinderReceived(binder, processName);
            a = true;
            return true;
        }

        a = false;
        return false;
    }

    public static boolean b() {
        return a;
    }

    private static IBinder c() {
        IBinder service = SystemServiceHelper.getSystemService(Context.ACTIVITY_SERVICE);
        if (service == null)
            return null;

        IBinder binder = null;

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Custom transaction on the activity service that replies with a binder
            data.writeInterfaceToken("android.app.IActivityManager");
            data.writeInt(2);
            service.transact(1599296841, data, reply, 0);
            // Rethrows any exception written by the remote side, which lands in the catch and
            // yields null.
            reply.readException();
            binder = reply.readStrongBinder();
        } catch (Throwable tr) {
            tr.printStackTrace();
        } finally {
            // Both parcels are recycled whether the transaction succeeded or threw.
            data.recycle();
            reply.recycle();
        }

        return binder;
    }

}

package app.control;

import android.os.Parcel;

import com.mirotra.icebox.model.AppInfo;

/**
 * Turns an AppInfo into the bytes of its parcel and back, for the AppInfoStore cache.
 */
public class AppInfoParcelCodec {

    public static byte[] marshall(AppInfo appInfo) {
        Parcel parcel = Parcel.obtain();
        try {
            appInfo.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The returned parcel is positioned at its start, ready for {@link AppInfo#fromParcel}.
     */
    public static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }
}

/*
 * Tells an authorized client app how the active engine freezes apps, through this content
 * provider. As in SdkProvider, the data methods do nothing, and call checks the caller's
 * PendingIntent before it dispatches. The only method name it recognises is "query_mode", which
 * queryWorkMode answers with a one-entry Bundle.
 */
package com.mirotra.icebox.provider.sdk;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import R.SdkAuthorization;

import app.control.EngineManager;

import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.sdk_client.SdkClient;

import java8.util.Optional;

public class StateProvider extends ContentProvider {
    public StateProvider() {
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Authorization runs before the method name is checked, so even an unknown method causes a
        // SdkAuthorization.checkAuth call.
        if (!authorize(method, extras)) return null;

        switch (method) {
            case "query_mode":
                return queryWorkMode();
        }

        return null;
    }

    /**
     * Returns false only when extras or its "authorize" PendingIntent is missing; otherwise it
     * returns true after checkAuth runs. The creator's UserHandle hashCode gives the user number,
     * falling back to this process's UserHandle when none is reported.
     */
    private boolean authorize(String method, Bundle extras) {
        if (extras == null) return false;
        PendingIntent pendingIntent = extras.getParcelable("authorize");
        if (pendingIntent == null) return false;

        // user handle
        int userHandle = Optional.ofNullable(pendingIntent.getCreatorUserHandle())
                .map(UserHandle::hashCode)
                .orElseGet(android.os.Process.myUserHandle()::hashCode);

        // authorize
        SdkAuthorization.checkAuth(getContext(), pendingIntent,
                new AppUIDInfo(pendingIntent.getCreatorPackage(), userHandle),
                method);

        return true;
    }

    private Bundle queryWorkMode() {
        // MODE_NOT_AVAILABLE stays as the answer when neither engine check matches.
        SdkClient.WorkMode workMode = SdkClient.WorkMode.MODE_NOT_AVAILABLE;
        // Island, device owner and Web1n hide apps; the root and remote engines disable them.
        if (EngineManager.isSpecialEngine(getContext())) {
            workMode = SdkClient.WorkMode.MODE_PM_HIDE;
        } else if (EngineManager.isRestrictedEngine(getContext())) {
            workMode = SdkClient.WorkMode.MODE_PM_DISABLE_USER;
        }

        Bundle bundle = new Bundle();
        // The enum constant's name is stored as a string, for example "MODE_PM_DISABLE_USER", so a
        // client can turn it back into a WorkMode with valueOf.
        bundle.putString("work_mode", workMode.name());
        return bundle;
    }
}

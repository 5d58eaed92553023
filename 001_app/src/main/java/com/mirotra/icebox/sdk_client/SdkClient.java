package com.mirotra.icebox.sdk_client;

/**
 * Names shared with apps that use the SDK. StateProvider answers "query_mode" with one
 * {@link WorkMode} name under "work_mode".
 */
public class SdkClient {
    public enum WorkMode {
        MODE_NOT_AVAILABLE,
        MODE_PM_HIDE,
        MODE_PM_DISABLE_USER
    }
}

/*
 * Class with only a no-argument constructor and no state.
 */
package com.mirotra.app_process;

public class DevicePolicyManagerUtil {

    public DevicePolicyManagerUtil() {
    }
}

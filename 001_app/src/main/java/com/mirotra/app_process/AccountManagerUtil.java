/*
 * Looks up the account service binder through ServiceManager and keeps it as an IAccountManager
 * proxy for later calls.
 */
package com.mirotra.app_process;

import android.accounts.IAccountManager;
import android.content.Context;
import android.os.ServiceManager;

public class AccountManagerUtil {
    private final IAccountManager accountManager;

    public AccountManagerUtil() {
        accountManager = IAccountManager.Stub.asInterface(ServiceManager.getService(Context.ACCOUNT_SERVICE));
    }
}

/*
 * Registers one backup helper so Android's backup service saves and restores six named
 * shared-preference files together under the single key "key_backup_pref".
 */
package com.mirotra.icebox.provider;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class GoogleBackupAgent extends BackupAgentHelper {

    @Override
    public void onCreate() {
        super.onCreate();
        addHelper("key_backup_pref", new SharedPreferencesBackupHelper(this,
                "auto_backup",
                "default_pref",
                "lock_manager",
                "tab_name_info",
                "theme",
                "usage_count_pref"
        ));
    }
}

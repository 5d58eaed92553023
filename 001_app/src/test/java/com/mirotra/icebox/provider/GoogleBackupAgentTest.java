package com.mirotra.icebox.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.backup.BackupAgent;
import android.os.ParcelFileDescriptor;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.BackupDataOutputFactory;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The framework creates the backup agent the manifest names and asks it for a backup: it hands
 * the settings files to the platform's file backup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GoogleBackupAgentTest.ShadowFileBackupHelperBase.class)
public class GoogleBackupAgentTest {

    @Test
    public void backsUpTheSettingsFiles() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String agentName = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0).backupAgentName;
        BackupAgent agent = BackupAgentController.of(
                (BackupAgent) Class.forName(agentName).getDeclaredConstructor().newInstance()).create().get();

        // left open: closing one under Robolectric needs java.io opened to it
        agent.onBackup(null, BackupDataOutputFactory.newInstance(), ParcelFileDescriptor.open(
                new File(app.getCacheDir(), "backup_state"),
                ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_READ_WRITE));

        assertEquals(Arrays.asList("auto_backup", "default_pref", "lock_manager", "tab_name_info",
                "theme", "usage_count_pref"), ShadowFileBackupHelperBase.keys);
        assertEquals(new File(app.getDataDir(), "shared_prefs/theme.xml").getPath(),
                ShadowFileBackupHelperBase.files.get(4));
    }

    /**
     * The platform's native file backup, which Robolectric leaves out: records what it is given.
     */
    @Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
    public static class ShadowFileBackupHelperBase {
        static final List<String> keys = new ArrayList<>();
        static final List<String> files = new ArrayList<>();

        @Implementation
        protected static int performBackup_native(FileDescriptor oldState, long data,
                                                  FileDescriptor newState, String[] files, String[] keys) {
            ShadowFileBackupHelperBase.files.addAll(Arrays.asList(files));
            ShadowFileBackupHelperBase.keys.addAll(Arrays.asList(keys));
            return 0;
        }
    }
}

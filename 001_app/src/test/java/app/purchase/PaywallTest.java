package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.pAActivity.PAActivity;
import com.mirotra.icebox.activity.pGActivity.PGActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.control.ActivityLauncher;
import app.control.ApiClient;
import app.control.TrialHelper;
import app.data.AppSettings;
import app.data.SettingsPrefs;
import app.startup2.LicenseChecker;
import standin.RefusingOrderServer;

/**
 * The paywalls as the app opens them, against a billing client that finds no store and an
 * order/licence server that refuses: nothing is ever paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    /** Google Play services answer present; the Play Store's billing service is still absent. */
    @Implements(className = "com.google.android.gms.common.GooglePlayServicesUtil", isInAndroidSdk = false)
    public static class GmsPresent {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return 0;
        }
    }

    private final Application app = ApplicationProvider.getApplicationContext();
    private RefusingOrderServer server;

    @Before
    public void startServer() throws Exception {
        AppSettings.markFirstLaunch(); // set up before: no screen goes through the first-run splash
        server = RefusingOrderServer.start();
        System.setProperty(ApiClient.HOST_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // The settings outlive the test (MMKV stand-in): leave no licence behind for the next.
        AppSettings.clearTarget26Info();
        AppSettings.resetFreezeFailures();
        AppSettings.setProActivated(false);
        SettingsPrefs.getPreferences(app).edit().remove("first_launch").commit();
        System.clearProperty(ApiClient.HOST_PROPERTY);
        server.stop();
    }

    @Test
    @Config(qualifiers = "zh-rCN", shadows = GmsPresent.class)
    public void playPurchaseAndRestoreFailAndTheTrialGateSendsOldInstallsToActivation() throws Exception {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        ActivityLauncher.launch(app, "main_menu_item");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PGActivity.class.getName(), intent.getComponent().getClassName());
        PGActivity activity = Robolectric.buildActivity(PGActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        TextView status = activity.findViewById(R.id.status_text);
        assertEquals(app.getString(R.string.request_pro_version_always_message,
                String.valueOf(AppSettings.getFeatureM())), status.getText().toString());
        String failed = app.getString(R.string.upgrade_activity_failed_content);

        activity.findViewById(R.id.purchase_plan_lifetime).performClick();
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000);
        ShadowToast.reset();
        Thread.sleep(3100); // the same toast text shows at most once in 3 s
        activity.findViewById(R.id.btn_restore).performClick();
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertFalse(TrialHelper.isPro());

        // the monthly plan's sheet tells what the button starts, and the button asks the store
        activity.findViewById(R.id.cl_item_monthly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.scrollView).getParent();
        assertEquals(app.getString(R.string.purchase_sub_notice), ((TextView) sheet.getChildAt(0)).getText().toString());
        assertEquals("Subscribe", ((TextView) sheet.getChildAt(1)).getText().toString());
        assertTrue(sheet.getChildAt(0).getBottom() > 0
                && sheet.getChildAt(1).getTop() >= sheet.getChildAt(0).getBottom());
        ShadowToast.reset();
        Thread.sleep(3100);
        sheet.getChildAt(1).performClick();
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000);

        activity.findViewById(R.id.purchase_restore).performClick();
        assertEquals(PAActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeActivationIsRefused() throws Exception {
        ActivityLauncher.launch(app, "main_menu_item");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PAActivity.class.getName(), intent.getComponent().getClassName());
        PAActivity activity = Robolectric.buildActivity(PAActivity.class, intent).setup().get();
        await(() -> dialogMessages().contains("无法连接服务器，请切换网络环境再试试"), 5000);

        activity.findViewById(R.id.button_manual_action).performClick();
        AlertDialog orderDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) orderDialog.findViewById(R.id.edit_text_order)).setText("icebox_0123456789");
        orderDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> dialogMessages().contains("订单验证失败，无法连接到服务器，请切换到 3G/4G 网络下并重试"), 8000);
        assertTrue(server.getRequests().contains("/order/query?order=icebox_0123456789&activate=1"));
        assertTrue(server.getRequests().contains("/app/heartbeat_purchase"));
        assertFalse(TrialHelper.isPro());
    }

    @Test
    public void licenceCheckDropsProAfterFourRefusals() throws Exception {
        // An install activated earlier (set here, by the test only).
        AppSettings.setTarget26Info("icebox_0123456789");
        AppSettings.setProActivated(true);
        assertTrue(TrialHelper.isPro());
        for (int i = 1; i <= 4; i++) {
            LicenseChecker.checkLicense(app);
            int requests = 2 * i; // each check asks twice
            await(() -> server.getRequests().size() >= requests, 5000);
            Thread.sleep(100);
            if (i < 4) {
                assertTrue(TrialHelper.isPro());
            }
        }
        await(() -> !TrialHelper.isPro(), 3000);
        assertTrue(server.getRequests().get(0).startsWith("/order/alive?info=icebox_0123456789"));
    }

    private static List<String> dialogMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null) {
                messages.add(String.valueOf(message.getText()));
            }
        }
        return messages;
    }

    private static void await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        for (long t = 0; t < timeoutMs && !condition.getAsBoolean(); t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

package app.data;

import app.base.BaseActivity;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * App lock. The enabled switch is kept in the "lock_manager" preferences, but the last unlock time
 * lives only in memory.
 */
public enum  BiometricLock {
    INSTANCE;
    /**
     * Grace window after an unlock: 10 * 1000 ms = 10 s.
     */
    private static final long UNLOCK_DURATION = 10 * 1000L;
    private static final String PREF_LOCK_ENABLED = "lock_enabled";
    private static final String LOCK_PREF_NAME = "lock_manager";
    private static final SharedPreferences mPreference
            = App.getInstance2().getSharedPreferences(LOCK_PREF_NAME, Context.MODE_PRIVATE);
    /**
     * The prompt delivers its callbacks on this single background thread, not on the main thread.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    // 0 means never unlocked
    private static volatile long mLastUnlockTime = 0L;

    public static class BiometricUnavailableException extends Exception{
        private final int errorCode;
        private BiometricUnavailableException(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    public static class BiometricAuthException extends Exception{
        private final int errorCode;
        private final CharSequence errorMessage;
        BiometricAuthException(int errorCode, CharSequence errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }

    private void showPrompt(BaseActivity activity, boolean notImportant, int authenticators, SingleEmitter<Boolean> emitter) {
        final BiometricPrompt biometricPrompt = new BiometricPrompt(activity, mExecutor, new PromptCallback(this, emitter));
        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.biometric_prompt))
                .setConfirmationRequired(notImportant)
                .setAllowedAuthenticators(authenticators)
                .build();
        biometricPrompt.authenticate(promptInfo);
        // Disposing the returned Single cancels the prompt that is showing.
        emitter.setCancellable(biometricPrompt::cancelAuthentication);
    }

    private static void updateUnlockTime(Boolean notDestroyed) {
        // Only a true result refreshes the unlock time. A rejected attempt keeps the earlier time.
        if (notDestroyed) {
            mLastUnlockTime = System.currentTimeMillis();
        }
    }

    public Single<Boolean> requestUnlock(BaseActivity activity, boolean notImportant) {
        // A weak biometric and the device PIN, pattern or password are both accepted.
        int authenticators = BiometricManager.Authenticators.BIOMETRIC_WEAK
                | BiometricManager.Authenticators.DEVICE_CREDENTIAL;
        final int error = BiometricManager.from(activity).canAuthenticate(authenticators);
        // If neither can be used, this fails at once with the canAuthenticate code and shows no
        // prompt.
        if (error != BiometricManager.BIOMETRIC_SUCCESS) {
            return Single.error(new BiometricUnavailableException(error));
        }
        return Single.<Boolean>create(e -> showPrompt(activity, notImportant, authenticators, e))
                .doOnSuccess(its -> updateUnlockTime(its))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    public boolean isLockEnabled() {
        return mPreference.getBoolean(PREF_LOCK_ENABLED, false);
    }

    /**
     * Unlocked at t, a check at t+10000 gives false and one at t+10001 gives true. A time of 0
     * always exceeds the window.
     */
    public boolean shouldRequireUnlock() {
        return isLockEnabled()
                && System.currentTimeMillis() - mLastUnlockTime > UNLOCK_DURATION;
    }

    public void setLockEnabled(boolean enable){
        mPreference.edit()
                .putBoolean(PREF_LOCK_ENABLED, enable)
                .apply();
    }

    /**
     * Starts a new grace window without showing a prompt.
     */
    public void markUnlocked(){
        mLastUnlockTime = System.currentTimeMillis();
    }
}

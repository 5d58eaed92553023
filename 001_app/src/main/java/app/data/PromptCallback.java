package app.data;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import io.reactivex.SingleEmitter;

/**
 * Turns prompt results into one emission. Each branch checks for disposal first, so nothing is
 * sent after the subscriber has gone.
 */
class PromptCallback extends BiometricPrompt.AuthenticationCallback {
    final BiometricLock biometricLock;
    final SingleEmitter emitter;

    PromptCallback(BiometricLock biometricLock, SingleEmitter emitter) {
        this.biometricLock = biometricLock;
        this.emitter = emitter;
    }

    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        if (!emitter.isDisposed()) {
            emitter.onError(new BiometricLock.BiometricAuthException(errorCode, errString));
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // A single rejected attempt ends the Single with false instead of waiting for a retry.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(Boolean.FALSE);
        }
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        if (!emitter.isDisposed()) {
            emitter.onSuccess(Boolean.TRUE);
        }
    }
}

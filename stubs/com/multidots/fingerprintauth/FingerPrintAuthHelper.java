// Stand-in for the fingerprint-auth library (not served here): hands on to the platform's
// FingerprintManager and reports its answers through FingerPrintAuthCallback.
package com.multidots.fingerprintauth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Checks the API level, then the fingerprint hardware, then the enrolled fingerprints, and reports
 * the first check that fails through the callback. If all pass, it cancels any earlier scan and
 * starts a new one with no crypto object. stopAuth's signal is the only way to end that scan.
 */
public class FingerPrintAuthHelper {
    private final Context context;
    private final FingerPrintAuthCallback callback;
    private CancellationSignal cancellationSignal;

    private FingerPrintAuthHelper(Context context, FingerPrintAuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static FingerPrintAuthHelper getHelper(Context context, FingerPrintAuthCallback callback) {
        return new FingerPrintAuthHelper(context, callback);
    }

    public void startAuth() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onBelowMarshmallow();
            return;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        if (manager == null || !manager.isHardwareDetected()) {
            callback.onNoFingerPrintHardwareFound();
        } else if (!manager.hasEnrolledFingerprints()) {
            callback.onNoFingerPrintRegistered();
        } else {
            stopAuth();
            cancellationSignal = new CancellationSignal();
            manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    callback.onAuthSuccess(result.getCryptoObject());
                }

                @Override
                public void onAuthenticationFailed() {
                    callback.onAuthFailed(-1, "Fingerprint not recognised");
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // A cancel is stopAuth's own doing, not a failure.
                    if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        callback.onAuthFailed(errorCode, String.valueOf(errString));
                    }
                }
            }, null);
        }
    }

    public void stopAuth() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}

/*
 * Decides what follows after the consent form is closed. If the consent status is anything other
 * than OBTAINED, it hands control to the activity's handleConsentNotObtained. Otherwise it posts a
 * DelayedStartRunnable to the main thread after a 2000 ms delay.
 */
package app.splash;

import android.os.Handler;
import android.os.Looper;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity;

import kotlin.jvm.internal.Intrinsics;
import support.LogBuilder;

public final class ConsentReadyListener implements ConsentForm.OnConsentFormDismissedListener {
    public final SplashActivity activity;

    public ConsentReadyListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        // The FormError argument is not read; the branch depends only on the current consent
        // status.
        ConsentInformation consentInformation = this.activity.consentInformation;
        if (consentInformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        } else if (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.OBTAINED) {
            this.activity.handleConsentNotObtained();
        } else {
            StringBuilder newBuilder = LogBuilder.newBuilder("App can start requesting ads.");
            ConsentInformation consentInformation2 = this.activity.consentInformation;
            if (consentInformation2 != null) {
                Intrinsics.checkNotNullParameter(newBuilder.append(consentInformation2.canRequestAds()).toString(), "log");
                // The runnable is posted on the main looper, so it runs on the UI thread about two
                // seconds after dismissal, not inside this callback.
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedStartRunnable(this.activity), 2000L);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
    }
}

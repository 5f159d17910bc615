/*
 * Runs the Google User Messaging Platform consent steps for the splash screen and stores the
 * outcome in the activity's consentState: 1 when a form is loaded and consent is still REQUIRED,
 * -1 in every other outcome. A consent-info update success checks that a form is available and
 * consent is not yet OBTAINED. It then loads the form with new instances of this same class as
 * listeners, so the form-load callbacks land here too. Each callback reads the activity's
 * consentInformation, which must be assigned before the flow starts.
 */
package app.splash;

import logging.ErrorLogger;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.jimbovpn.jimbo2023.app.ui.splash.SplashActivity;

import kotlin.jvm.internal.Intrinsics;
import support.LogBuilder;

public final class ConsentCallbacks implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener, UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final SplashActivity activity;

    public ConsentCallbacks(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        SplashActivity splashActivity = this.activity;
        splashActivity.consentState = -1;
        // The built message is only passed to a null check; nothing here writes it out.
        Intrinsics.checkNotNullParameter(LogBuilder.newBuilder("gdpr error ... ").append(formError.getMessage()).append("error code : ").append(formError.getErrorCode()).toString(), "log");
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        SplashActivity splashActivity = this.activity;
        Intrinsics.checkNotNullExpressionValue(consentForm, "it");
        // The form is stored even when consent is not required, before the state is chosen.
        splashActivity.consentForm = consentForm;
        ConsentInformation consentInformation = splashActivity.consentInformation;
        if (consentInformation == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        } else if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            splashActivity.consentState = 1;
        } else {
            splashActivity.consentState = -1;
        }
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        SplashActivity splashActivity = this.activity;
        splashActivity.consentState = -1;
        Intrinsics.checkNotNullParameter(LogBuilder.newBuilder("gdpr error ... ").append(formError.getMessage()).append("error code : ").append(formError.getErrorCode()).toString(), "log");
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        SplashActivity splashActivity = this.activity;
        ConsentInformation consentInformation = splashActivity.consentInformation;
        if (consentInformation != null) {
            if (consentInformation.isConsentFormAvailable()) {
                // State is set to 1 first and overwritten with -1 below when consent is already
                // OBTAINED; after a load call that returns normally it stays 1 until a form-load
                // callback rewrites it.
                splashActivity.consentState = 1;
                ConsentInformation consentInformation2 = splashActivity.consentInformation;
                if (consentInformation2 != null) {
                    int consentStatus = consentInformation2.getConsentStatus();
                    // Consent already obtained: nothing more is needed, so the form is not loaded.
                    if (consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                        splashActivity.consentState = -1;
                        return;
                    }
                    try {
                        // Two separate instances on the same activity act as the success and
                        // failure listeners.
                        ConsentCallbacks successListener = new ConsentCallbacks(splashActivity);
                        ConsentCallbacks failureListener = new ConsentCallbacks(splashActivity);
                        UserMessagingPlatform.loadConsentForm(splashActivity, successListener, failureListener);
                    } catch (Exception e) {
                        // Only an exception thrown synchronously by loadConsentForm lands here;
                        // asynchronous load failures arrive in onConsentFormLoadFailure instead.
                        splashActivity.consentState = -1;
                        ErrorLogger.logError(splashActivity.logTag, "Err loadForm", e, "");
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
                    throw null;
                }
            } else {
                splashActivity.consentState = -1;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("consentInformation");
            throw null;
        }
    }
}

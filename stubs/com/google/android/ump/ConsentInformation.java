// Stand-in for Google's consent SDK, which no registry reachable here serves: one consent state
// for the app, kept in its preferences. The update request always succeeds; the status starts at
// REQUIRED with a form available, and only showing the form or a test's own call changes it.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {
    private final SharedPreferences store;

    ConsentInformation(Context context) {
        store = context.getApplicationContext().getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        success.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return store.getInt("status", ConsentStatus.REQUIRED);
    }

    public void setConsentStatus(int status) {
        store.edit().putInt("status", status).commit();
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public boolean canRequestAds() {
        // NOT_REQUIRED gives false here, unlike the real SDK, where it allows ads.
        return getConsentStatus() == ConsentStatus.OBTAINED;
    }

    public @interface ConsentStatus {
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}

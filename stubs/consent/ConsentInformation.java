// Stand-in for Google's consent SDK, which no registry reachable here serves: one consent state
// for the app, kept in its preferences. The update request always succeeds; the status starts at
// 2 (required) with a form available, and only showing the form or a test's own call changes it.
package consent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {
    private final SharedPreferences store;

    private ConsentInformation(Context context) {
        store = context.getApplicationContext().getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentInfoUpdateSuccessListener success, ConsentInfoUpdateFailureListener failure) {
        success.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return store.getInt("status", 2);
    }

    public void setConsentStatus(int status) {
        store.edit().putInt("status", status).commit();
    }

    public boolean isConsentFormAvailable() {
        return true;
    }

    public boolean canRequestAds() {
        return getConsentStatus() == 3;
    }

    public interface ConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface ConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(ConsentFormError consentFormError);
    }
}

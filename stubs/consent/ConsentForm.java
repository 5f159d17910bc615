// Stand-in for Google's consent SDK: a form that, when shown, is accepted as a user would.
package consent;

import android.app.Activity;

public final class ConsentForm {
    public void show(Activity activity, ConsentFormDismissListener listener) {
        ConsentInformation.getInstance(activity).setConsentStatus(3);
        listener.onConsentReady();
    }

    public interface ConsentFormDismissListener {
        void onConsentReady();
    }
}

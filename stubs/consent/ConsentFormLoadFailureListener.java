// Stand-in for Google's consent SDK: told when the form fails to load.
package consent;

public interface ConsentFormLoadFailureListener {
    void onConsentFormLoadFailure(ConsentFormError consentFormError);
}

// Stand-in for Google's consent SDK: told when the form has loaded.
package consent;

public interface ConsentFormLoadSuccessListener {
    void onConsentFormLoadSuccess(ConsentForm consentForm);
}

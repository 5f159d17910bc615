// Stand-in for Google's consent SDK: the form loader that ConsentCallbacks calls; the form always
// loads.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import consent.ConsentForm;
import consent.ConsentFormLoadFailureListener;
import consent.ConsentFormLoadSuccessListener;

public final class zzc {
    public static zzc zza(Context context) {
        return new zzc();
    }

    public zzc zzc() {
        return this;
    }

    public void zzb(ConsentFormLoadSuccessListener success, ConsentFormLoadFailureListener failure) {
        success.onConsentFormLoadSuccess(new ConsentForm());
    }
}

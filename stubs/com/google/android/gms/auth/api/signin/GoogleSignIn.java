// Stand-in for Google Sign-In: the sign-in screen's result Intent carries the account as the
// extras "displayName" and "idToken"; without either, sign-in failed or was cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    /**
     * The activity is dropped; Google Sign-In builds its client on it.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !(data.hasExtra("displayName") || data.hasExtra("idToken"))) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("displayName"), data.getStringExtra("idToken")));
    }
}

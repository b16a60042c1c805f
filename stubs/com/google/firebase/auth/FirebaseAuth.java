// Stand-in for Firebase Auth, with no server: an id token is a JSON object with "sub" (the uid),
// "name" and "email"; a missing or unreadable token is refused.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The returned task is already complete; Firebase Auth completes it after a server round trip.
     */
    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null) {
            return Tasks.forException(new FirebaseException("no id token"));
        }
        try {
            JSONObject token = new JSONObject(credential.idToken);
            currentUser = new FirebaseUser(token.getString("sub"), token.optString("name"), token.optString("email"), credential.provider);
            return Tasks.forResult(currentUser);
        } catch (JSONException e) {
            return Tasks.forException(new FirebaseException("unreadable id token: " + e.getMessage()));
        }
    }
}

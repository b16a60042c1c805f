// Stand-in for Firebase Auth's signed-in user.
package com.google.firebase.auth;

/**
 * Unlike Firebase's abstract FirebaseUser, this class is concrete and its getters return the
 * constructor's values.
 */
public class FirebaseUser {
    private final String uid;
    private final String displayName;
    private final String email;
    private final String providerId;

    FirebaseUser(String uid, String displayName, String email, String providerId) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.providerId = providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getProviderId() {
        return providerId;
    }
}

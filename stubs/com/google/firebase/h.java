// Stand-in for Firebase's minified exception class "h": a FirebaseException with a message.
package com.google.firebase;

public class h extends FirebaseException {
    public h(String message) {
        super(message);
    }
}

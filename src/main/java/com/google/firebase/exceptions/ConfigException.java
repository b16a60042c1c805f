/*
 * Exception subtype that only forwards a message to FirebaseException.
 */
package com.google.firebase.exceptions;

import com.google.firebase.FirebaseException;

public class ConfigException extends FirebaseException {
    public ConfigException(String s) {
        super(s);
    }
}

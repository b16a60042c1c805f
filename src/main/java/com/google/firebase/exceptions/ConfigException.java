package com.google.firebase.exceptions;

import com.google.firebase.h;

public class ConfigException extends h {
    public ConfigException(String s) {
        super(s);
    }
}

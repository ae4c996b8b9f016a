package com.example.hmo.bns.util;

import androidx.annotation.NonNull;

/**
 * Acceptable values used in the urls
 */
public enum Scheme {
    /**
     * NON stands for any scheme other than http or https, including none at all.
     */
    HTTPS,HTTP,NON;

    /**
     * A method to keep the provided string in one of the accepted values
     * @param scheme string representing a url scheme
     * @return corresponding enum if the provided string is part of the acceptable ones
     */
    public static Scheme fromString(String scheme) {

        // The match is exact and case sensitive, so "HTTPS" gives NON; a null scheme throws.
        if (scheme.equals("https")){
            return HTTPS;
        } else if (scheme.equals("http")){
            return HTTP;
        } else {
            return NON;
        }
    }

    /**
     * The string representation of an item of the enum
     * @return also http, https or nothing, depending on what we need
     */
    @NonNull
    @Override
    public String toString() {
        if (this == HTTPS) {
            return "https";
        }
        else if (this == HTTP) {
            return "http";
        }
        else {
            // NON renders as an empty string, so prefixing it to a host adds no scheme.
            return "";
        }
    }
}

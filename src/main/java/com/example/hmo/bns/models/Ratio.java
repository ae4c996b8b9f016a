/*
 * Gives each feed category a fixed lowercase text form through toString, so printing or
 * concatenating a constant yields that text rather than the upper-case constant name.
 */
package com.example.hmo.bns.models;

import androidx.annotation.NonNull;

public enum Ratio {
    BREAKING,
    POSTS,
    LATEST,
    CONNECTIONS,
    CITIES,
    VIDEOS,
    TOPICS;
    @NonNull
    @Override
    public String toString() {
        switch (this) {
            case BREAKING:
                return "breaking";
            case LATEST:
                return "latest";
            case POSTS:
                return "posts";
            case CONNECTIONS:
                return "connections";
            case CITIES:
                return "cities";

            case VIDEOS:
                return "videos";

            case TOPICS:
                return "topics";

        }
        // Needed after the switch for the compiler; every current constant already returns above.
        return "";
    }
}

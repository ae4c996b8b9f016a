/*
 * Declares an empty final class that has no fields, methods or behavior.
 */
package com.example.hmo.bns.util;

public final class UtilMarkerTwo {
}

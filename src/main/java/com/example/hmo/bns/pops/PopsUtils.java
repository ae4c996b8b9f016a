/*
 * Declares a final class in the pops package that has no members and no behavior.
 */
package com.example.hmo.bns.pops;

public final class PopsUtils {
}

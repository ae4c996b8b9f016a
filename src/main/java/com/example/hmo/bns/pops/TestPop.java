/*
 * Declares an empty class in the pops package with no members.
 */
package com.example.hmo.bns.pops;

public class TestPop {
}

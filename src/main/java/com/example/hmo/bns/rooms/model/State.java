/*
 * Plain four-value state enum; its ordinal follows the declaration order, with NON first.
 */
package com.example.hmo.bns.rooms.model;

public enum State {
    NON, LOADING, SUCCESS, ERROR
}

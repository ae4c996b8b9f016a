/*
 * Row kinds in the follow list, mapped to view types by FollowTopicsAdapter.
 */
package com.example.hmo.bns.bnsingup;

public enum FollowType {
    TOPIC, CITY, HEADER
}

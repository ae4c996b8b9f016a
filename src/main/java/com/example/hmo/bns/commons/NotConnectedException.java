package com.example.hmo.bns.commons;

/**
 * A request that needs the network was made without a connection.
 */
public class NotConnectedException extends Exception {
}

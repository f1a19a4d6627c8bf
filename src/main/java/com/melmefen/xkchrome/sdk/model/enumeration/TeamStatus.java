package com.melmefen.xkchrome.sdk.model.enumeration;

/**
 * Plan of the customer app: NON before the customer login, then LOW or HIGH by plan type.
 */
public enum TeamStatus {
    NON,
    LOW,
    HIGH
}

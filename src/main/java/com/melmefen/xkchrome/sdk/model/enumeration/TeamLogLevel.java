package com.melmefen.xkchrome.sdk.model.enumeration;

/**
 * Log levels from most to least verbose. A message is logged when its level's ordinal is at
 * least the configured level's ordinal, so the order matters.
 */
public enum TeamLogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}

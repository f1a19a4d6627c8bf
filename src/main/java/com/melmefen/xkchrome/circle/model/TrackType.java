/*
 * Lists the six kinds of account entry, covering automatic sign-in, sign-up and three social-login
 * variants.
 */
package com.melmefen.xkchrome.circle.model;

/**
 * Registration type maitain
 */
public enum TrackType {
    AUTO_SIGN_IN,
    SIGN_IN,
    SIGN_UP,
    SIGN_IN_GOOGLE,
    SIGN_IN_FACEBOOK,
    SIGN_IN_INSTAGRAM

}

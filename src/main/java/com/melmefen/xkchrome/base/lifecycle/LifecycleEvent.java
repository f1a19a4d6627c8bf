/*
 * The two states reported by lifecycle providers: created and destroyed.
 */
package com.melmefen.xkchrome.base.lifecycle;

public enum LifecycleEvent {
    CREATE,
    DESTROY
}

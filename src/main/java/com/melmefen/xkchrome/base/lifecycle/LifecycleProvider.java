/*
 * Reports its implementer's current lifecycle state when asked.
 */
package com.melmefen.xkchrome.base.lifecycle;

public interface LifecycleProvider {

    LifecycleEvent bindToLifecycle();

}

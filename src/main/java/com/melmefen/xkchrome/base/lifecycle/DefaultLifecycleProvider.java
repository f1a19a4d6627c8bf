/*
 * Lifecycle provider that always reports CREATE and never DESTROY.
 */
package com.melmefen.xkchrome.base.lifecycle;

public class DefaultLifecycleProvider implements LifecycleProvider {

    @Override
    public LifecycleEvent bindToLifecycle() {
        return LifecycleEvent.CREATE;
    }

}

/*
 * Single callback that ForceUploadReceiver calls when a forced-update broadcast arrives.
 */
package com.melmefen.xkchrome.base.force;

public interface ForceUploadListener {

    void showKickDialog();
}

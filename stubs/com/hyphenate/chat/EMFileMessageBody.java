// Stand-in for the Hyphenate IM client's EMFileMessageBody (the served client cannot run here): a
// body with an attached file. The stand-in service keeps attachments on this machine, so the
// remote url it hands out on sending is the local file's own address.
package com.hyphenate.chat;

import android.net.Uri;

public abstract class EMFileMessageBody extends EMMessageBody {
    private final Uri localUri;
    private String remoteUrl;

    EMFileMessageBody(Uri localUri) {
        this.localUri = localUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    /** Called when the message is sent: a plain path stays a path, anything else its Uri text. */
    void transfer() {
        if (remoteUrl == null && localUri != null) {
            remoteUrl = localUri.getScheme() == null ? localUri.getPath() : localUri.toString();
        }
    }
}

// Stand-in for the Hyphenate IM client's EMVoiceMessageBody (the served client cannot run here):
// a recorded voice file and its length in seconds.
package com.hyphenate.chat;

import android.net.Uri;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(Uri voiceUri, int length) {
        super(voiceUri);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}

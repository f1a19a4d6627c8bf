// Stand-in for the Hyphenate IM client's EMImageMessageBody (the served client cannot run here).
package com.hyphenate.chat;

import android.net.Uri;

public class EMImageMessageBody extends EMFileMessageBody {
    public EMImageMessageBody(Uri imageUri) {
        super(imageUri);
    }
}

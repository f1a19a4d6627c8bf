// Stand-in for the Hyphenate IM client's EMFileHelper (the served client cannot run here): turns a
// stored path into a Uri.
package com.hyphenate.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class EMFileHelper {
    private static final EMFileHelper INSTANCE = new EMFileHelper();

    public static EMFileHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A path that already has a scheme (content://, file://) is parsed as it is; a plain file path
     * becomes a file:// Uri.
     */
    public Uri formatOutUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Uri uri = Uri.parse(path);
        if (uri.getScheme() != null) {
            return uri;
        }
        return Uri.fromFile(new File(path));
    }
}

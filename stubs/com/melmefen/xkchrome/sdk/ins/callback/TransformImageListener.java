// Stand-in for uCrop's TransformImageListener in this project's reduced form (library not
// served): told when the image view has loaded a new bitmap.
package com.melmefen.xkchrome.sdk.ins.callback;

import android.graphics.Bitmap;
import android.net.Uri;

public interface TransformImageListener {
    void onBitmapLoadComplete(Uri imageInputPath, Bitmap bitmap);
}

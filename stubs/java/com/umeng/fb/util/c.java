// Stand-in for the UMeng feedback SDK (not served by any registry): only the members the app calls.
package com.umeng.fb.util;

import android.graphics.BitmapFactory;

import java.io.File;

public class c {
    /** True when path names an existing file that decodes as an image. */
    public static boolean c(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0;
    }
}

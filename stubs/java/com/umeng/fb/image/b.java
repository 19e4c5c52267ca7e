// Stand-in for the UMeng feedback SDK (not served by any registry): only the members the app calls.
package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class b {
    /** Decodes path, sampled down by the largest power of two that keeps both sides >= target. */
    public static Bitmap a(String path, int target) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        if (target > 0) {
            while (options.outWidth / (sample * 2) >= target && options.outHeight / (sample * 2) >= target) {
                sample *= 2;
            }
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, decode);
    }
}

/* Stand-in for the OneAPM agent's bitmap wrapper: passes straight to BitmapFactory. */
package com.blueware.agent.android.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

public class BitmapFactoryInstrumentation {
    public static Bitmap decodeStream(InputStream in, Rect outPadding, BitmapFactory.Options opts) {
        return BitmapFactory.decodeStream(in, outPadding, opts);
    }
}

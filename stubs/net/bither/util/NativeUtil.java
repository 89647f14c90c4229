// Stand-in for net.bither.util.NativeUtil (bither's libjpeg compressor, a native library): writes the bitmap to
// the file as a JPEG of the given quality with Bitmap.compress, in Java. "optimize" (libjpeg's Huffman table
// optimisation) has no counterpart there.
package net.bither.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

    private NativeUtil() {
    }

    public static void compressBitmap(Bitmap bit, int quality, String fileName, boolean optimize) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

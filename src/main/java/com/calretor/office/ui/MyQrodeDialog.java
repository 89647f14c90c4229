/*
 * Shows a full-screen dialog with a QR code holding the member's avatar URL, full name and mobile
 * number as vCard text, with the avatar drawn over its centre. The theme constructor picks the
 * avatar bitmap from Universal Image Loader's memory cache, then its disk cache, and otherwise the
 * default drawable. It scales that bitmap to 50×50 and has createBitmap build the 300×300 code
 * with ZXing and paste it in. A touch on the content dismisses the dialog. The three-argument
 * cancelable constructor builds no content view.
 */
package com.calretor.office.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calretor.office.R;
import com.calretor.office.util.AccountUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Collections;

public class MyQrodeDialog extends Dialog {

    /**
     * The logo square covers halfW ± 25 horizontally and halfH ± 25 vertically in createBitmap.
     */
    private static final int IMAGE_HALFWIDTH = 25;//logo图片宽高的一半
    private Bitmap bitmap ;
    int[] pixels = new int[2500];
    private Bitmap mBitmap;
    private ImageView mIvCode;

    public MyQrodeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MyQrodeDialog(Context context) {
        this(context, R.style.quick_option_dialog);
    }

    public MyQrodeDialog(Context context, int theme) {
        super(context, theme);
        View v = getLayoutInflater().inflate(R.layout.dialog_my_qr_code, null);
        mIvCode = ((ImageView) v.findViewById(R.id.iv_qr_code));

        String facePic = AccountUtils.getFacePic(context);
        if (TextUtils.isEmpty(facePic)) {
            mBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.head_default);
        } else {
            // Both caches are keyed by the avatar URL, so a picture already shown elsewhere in the
            // app is reused without a download.
            Bitmap memoryCache = ImageLoader.getInstance().getMemoryCache().get(facePic);
            if (memoryCache != null) {
                mBitmap = memoryCache;
            } else {
                File discCache = ImageLoader.getInstance().getDiscCache().get(facePic);
                if (discCache != null && discCache.exists()) {
                    mBitmap = BitmapFactory.decodeFile(discCache.getAbsolutePath());
                } else {
                    mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_default);
                }
            }
        }

        //将bitmap压缩为50*50
        Matrix matrix = new Matrix();
        // The scale factors map any avatar size onto 50×50; for example, a 200×100 image gets
        // factors 0.25 and 0.5.
        matrix.setScale(50 / (float) mBitmap.getWidth(), 50 / (float) mBitmap.getHeight());
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);

        String fullName = AccountUtils.getFullName(context);
        String mobile = AccountUtils.getMobile(context);
        String qrcode = "BEGIN:VCARD\nPHOTO:" + facePic + "\nN:" + fullName + "\nTEL:" + mobile+"\nEND:VCARD";
        try {
            // Re-reading the default-charset bytes as ISO-8859-1 gives one char per byte. ZXing's
            // default QR encoding is ISO-8859-1, so the code carries the text's UTF-8 bytes, which
            // is Android's default charset.
            bitmap = createBitmap(new String(qrcode.getBytes(), "ISO-8859-1"));
			mIvCode.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // A window feature has to be requested before content is set, which is why this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                MyQrodeDialog.this.dismiss();
                // Returning false leaves the touch unconsumed after starting the dismiss.
                return false;
            }
        });
        super.setContentView(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs when the dialog is first shown and stretches its window to match the parent in both
        // directions.
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private Bitmap createBitmap(String content)throws WriterException{
        // Error-correction level H tolerates about 30% damaged modules, which lets the centre logo
        // cover part of the code without stopping it from scanning.
        BitMatrix matrix = new MultiFormatWriter().encode(content,BarcodeFormat.QR_CODE, 300, 300, Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H));
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int halfW = width / 2;
        int halfH = height / 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The bounds are strict, so with a 300-wide matrix (halfW 150) x runs from 126 to
                // 174 and the sampled logo column x - 125 runs from 1 to 49, always inside the
                // 50-pixel bitmap.
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH && y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH) {
                    pixels[y * width + x] = mBitmap.getPixel(x - halfW + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                } else {
                    // Dark modules become opaque black, and every other pixel keeps the array's
                    // initial 0, which is fully transparent in ARGB_8888.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}

/*
 * Shows a full-screen dialog with a QR code of the signed-in member's contact card, with the
 * member's avatar drawn into its centre. The constructor looks for the avatar in the image
 * loader's memory cache, then its disk cache, then falls back to a default drawable. It scales the
 * avatar to 50 x 50, builds the card text and calls createBitmap, which reads that 50 x 50 avatar
 * from mBitmap. Touching the dialog content dismisses it.
 */
package com.df.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.calretor.office.bean.MemberInfo;
import com.df.ui.util.UserUtil;
import com.calretor.office.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class MyQrodeDialog extends Dialog {

    private Bitmap mBitmap;
    private ImageView mIvCode;

    public MyQrodeDialog(Context context, int theme) {
        super(context, theme);
        View view = getLayoutInflater().inflate(R.layout.dialog_my_qr_code, null);
        mIvCode = (ImageView) view.findViewById(R.id.iv_qr_code);
        MemberInfo memberInfo = UserUtil.getMemberInfo(context);
        // An empty face URL, or one found in neither image-loader cache, falls back to the default
        // head drawable.
        if (TextUtils.isEmpty(memberInfo.getFacePic())) {
            mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.aliwx_head_default);
        } else {
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(memberInfo.getFacePic());
            if (bitmap != null) {
                mBitmap = bitmap;
            } else {
                File cacheFile = ImageLoader.getInstance().getDiskCache().get(memberInfo.getFacePic());
                if (cacheFile != null && cacheFile.exists()) {
                    mBitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                } else {
                    mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.aliwx_head_default);
                }
            }
        }
        Matrix mMatrix = new Matrix();
        // Scales to exactly 50 x 50 whatever the source size. For example, a 200 x 100 avatar gets
        // factors 0.25 and 0.5. createBitmap reads pixels up to 49 in from this image's corner, so
        // it needs at least 50 on each side.
        mMatrix.setScale(50 / (float) mBitmap.getWidth(), 50 / (float) mBitmap.getHeight());
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), mMatrix, false);

        try {
            // 设置二维码分享的联系人信息
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("BEGIN:VCARD");//名片数据开始
            strBuffer.append("\n");
            strBuffer.append("PHOTO:" + memberInfo.getFacePic());
            strBuffer.append("\n");
            strBuffer.append("N:" + memberInfo.getFullName());
            strBuffer.append("\n");
            strBuffer.append("TEL:" + memberInfo.getMobile());
            strBuffer.append("\n");
            strBuffer.append("END:VCARD");//名片数据结束
            // Reinterprets the default-charset bytes as ISO-8859-1, one char per byte, so the QR
            // encoder writes those bytes unchanged and non-Latin names survive encoding.
            String str = new String(strBuffer.toString().getBytes(), "ISO-8859-1");
            bitmap = createBitmap(str);
            mIvCode.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must be called before setContentView, which happens at the end of this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Returning false leaves the touch unconsumed after dismissing.
                return false;
            }
        });
        super.setContentView(view);
    }

    public MyQrodeDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    public MyQrodeDialog(Context context) {
        this(context, R.style.quick_option_dialog);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Centres the window and makes it match the parent in both directions, so the touchable
        // content covers the screen.
        this.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(lp);
    }

    private static final int IMAGE_HALFWIDTH = 25;

    int[] pixels = new int[2500];
    private Bitmap bitmap;

    // 生成二维码，中心区域绘制头像
    private Bitmap createBitmap(String str) throws WriterException {
        // Requests a 300 x 300 matrix. Each pixel strictly within 25 of the centre on both axes is
        // copied from the avatar; every other pixel is black where the matrix bit is set.
        BitMatrix marix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 300, 300);
        int width = marix.getWidth();
        int height = marix.getHeight();

        int halfW = width / 2;
        int halfH = height / 2;

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Worked example for 300 x 300: halfW = 150, so x runs 126..174 and the avatar
                // column x - 150 + 25 runs 1..49; y works the same way. The avatar's row 0 and
                // column 0 are never drawn.
                if (x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH && y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH) {
                    pixels[y * width + x] = mBitmap.getPixel(x - halfW + IMAGE_HALFWIDTH, y - halfH + IMAGE_HALFWIDTH);
                } else {
                    // Light modules stay 0, which in ARGB_8888 is fully transparent rather than
                    // white.
                    if (marix.get(x, y)) {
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

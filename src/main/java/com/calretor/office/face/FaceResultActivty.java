/*
 * Shows a captured photo: it reads JPEG bytes from the launching intent's "data" extra, decodes
 * them, rotates the image by -90 degrees and puts the result in the ImageView.
 */
package com.calretor.office.face;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;

import com.calretor.office.R;
import com.calretor.office.ui.BaseActivity;

public class FaceResultActivty extends BaseActivity {

    private ImageView iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_result);

        iv = (ImageView)findViewById(R.id.iv);

        // The same key the JPEG callback in CameraManager uses for its broadcast bytes.
        byte[] data = getIntent().getByteArrayExtra("data");

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        Matrix matrix = new Matrix();
        // The JPEG keeps sensor orientation, so it is turned a quarter counterclockwise here; e.g.
        // a 640x480 bitmap becomes 480x640.
        matrix.postRotate(-90);
        Bitmap targetBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);


        iv.setImageBitmap(targetBitmap);
    }
}

/*
 * Ties the camera to this SurfaceView's surface through CameraManager. When the surface is created
 * it opens the camera whose id equals the front-facing constant. On each size or format change it
 * reconfigures and restarts the preview at a 4:3 ratio, and when the surface is destroyed it
 * releases the camera. surfaceCreated has to come before surfaceChanged so startPreview finds an
 * open camera.
 */
package com.calretor.office.face;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calretor.office.util.AppLog;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    Context context;
    SurfaceHolder holder;

    public CameraSurfaceView(Context context, AttributeSet attribute) {
        super(context,attribute);
        this.context = context;
        holder = this.getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        // Push buffers were required for camera preview on old Android versions; newer versions
        // ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        AppLog.logError("cdh","surfaceCreated...");
        CameraManager.getInstance().open(null,Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        AppLog.logError("cdh","surfaceChanged...");
        // Uses the holder stored in the constructor; 1.333f is the 4:3 width/height ratio.
        CameraManager.getInstance().startPreview(this.holder,1.333f);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        AppLog.logError("cdh","surfaceDestroyed...");
        CameraManager.getInstance().release();
    }

    public SurfaceHolder getSurfaceHolder(){
        return holder;
    }
}

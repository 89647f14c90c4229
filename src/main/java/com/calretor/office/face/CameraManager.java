/*
 * Owns one process-wide Android Camera handle and drives it through open, preview setup, still
 * capture and release. Callers open a camera by id, then startPreview sets JPEG output, white
 * balance, scene mode, picture and preview sizes near a given aspect ratio, zoom and focus before
 * attaching the surface. takePicture acts only while the previewing flag is set. The JPEG callback
 * stops the preview and broadcasts the raw JPEG bytes to this app's own package under the action
 * "com.df.ui.face.saved". The camera, parameters and previewing flag are instance state that every
 * method reads or changes.
 */
package com.calretor.office.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;

import com.calretor.office.ui.DFApplication;
import com.calretor.office.util.AppLog;

import java.io.IOException;

public class CameraManager {

    /**
     * Created lazily by getInstance; the private constructor keeps it the only instance.
     */
    private static CameraManager instance;

    private Camera camera;
    /**
     * Last copy read from the camera, refreshed by startPreview and getParameters, so it can lag
     * behind changes made elsewhere.
     */
    private Parameters parameters;
    /**
     * Set once startPreview starts a preview and cleared by release and the JPEG callback;
     * takePicture checks it.
     */
    private boolean previewing = false;
    /**
     * Stays -1 until open runs; FaceDetectionHandler compares it with the front-facing constant.
     */
    private int cameraId = -1;


    public static synchronized CameraManager getInstance(){
        if (null == instance){
            instance = new CameraManager();
        }
        return instance;
    }

    private CameraManager(){}

    /**
     * Camera.open throws a RuntimeException when the camera cannot be opened, and then cameraId
     * and the callback are left untouched.
     */
    public void open(OpenCallback openCallback,int cameraId){
        AppLog.logError("cdh","Camera open....");
        camera = Camera.open(cameraId);
        this.cameraId = cameraId;
        if(null != openCallback){
            openCallback.onOpened();
        }
    }

    /**
     * previewRate is the target width/height ratio handed to CameraParams, e.g. 1.333f for 4:3;
     * the 800 is passed unchanged to both size choosers.
     */
    public void startPreview(SurfaceHolder holder, float previewRate){
        AppLog.logError("cdh","doStartPreview...");
        // A running preview is stopped first so its parameters can be changed.
        if (previewing){
            camera.stopPreview();
            previewing = false;
        }
        {
            if (null != camera){
                parameters = camera.getParameters();
                parameters.setPictureFormat(ImageFormat.JPEG);

                CameraParams.getInstance().setWhiteBalance(parameters);
                CameraParams.getInstance().setSceneMode(parameters);

                Size size = CameraParams.getInstance().choosePictureSize(parameters.getSupportedPictureSizes(),
                        previewRate, 800);
                parameters.setPictureSize(size.width, size.height);
                size = CameraParams.getInstance().choosePreviewSize(parameters.getSupportedPreviewSizes(), previewRate, 800);
                parameters.setPreviewSize(size.width, size.height);

                // Turns only the on-screen preview by 90 degrees; the JPEG data keeps the sensor
                // orientation.
                camera.setDisplayOrientation(90);
                CameraParams.getInstance().setZoom(parameters);
                // Continuous-video focus is set only where the device lists it; otherwise the
                // default focus mode stays.
                if(parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                // Applies every setting above in one call; setParameters throws a RuntimeException
                // if the driver rejects a value.
                camera.setParameters(parameters);

                // An IOException here is printed and the method goes on.
                try {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                previewing = true;

                // Read again so the logs show the sizes the driver actually accepted.
                parameters = camera.getParameters();

                AppLog.logError("cdh","最终设置:PreviewSize--With = " + parameters.getPreviewSize().width+
                        "Height = " + parameters.getPreviewSize().height);
                AppLog.logError("cdh","最终设置:PictureSize--With = " + parameters.getPictureSize().width+
                        "Height = " + parameters.getPictureSize().height);
            }
        }
    }

    /**
     * Does nothing when no camera is open; nulling camera makes later calls skip too.
     */
    public void release(){
        if(null != camera){
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
            camera.release();
            camera = null;
        }
    }

    /**
     * Ignored unless a preview is running; passing null for the raw callback means only the
     * shutter and JPEG callbacks run.
     */
    public void takePicture(){
        if(previewing && (camera != null)){
            camera.takePicture(myShutterCallback,
                    null, myJpegCallback);
        }
    }

    ShutterCallback myShutterCallback = new ShutterCallback(){

        @Override
        public void onShutter() {
            AppLog.logError("cdh","myShutterCallback:onShutter...");

        }};

    PictureCallback myRawCallback = new PictureCallback(){

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            AppLog.logError("cdh","myRawCallback:onPictureTaken...");

        }};

    /**
     * Decodes the JPEG only to check it is a valid image; on success the original bytes, not the
     * Bitmap, go out in the broadcast.
     */
    PictureCallback myJpegCallback = new PictureCallback(){

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            AppLog.logError("cdh","myJpegCallback:onPictureTaken...");
            Bitmap bm = null;
            if (null != data) {

                bm = BitmapFactory.decodeByteArray(data, 0,
                        data.length);
                CameraManager.this.camera.stopPreview();
                // takePicture is now ignored until startPreview runs again.
                previewing = false;


            }
            if(null != bm){
                DFApplication application = DFApplication.getInstance();
                AppLog.logError("cdh",application+"");
                Intent intent = new Intent("com.df.ui.face.saved");
                // setPackage limits delivery to receivers inside this app.
                intent.setPackage(application.getPackageName());
                intent.putExtra("data",data);
                application.sendBroadcast(intent);
            }
        }};


    /**
     * Returns a fresh copy of the settings, or null when no camera is open.
     */
    public Camera.Parameters getParameters(){
        if(camera != null){
            parameters = camera.getParameters();
            return parameters;
        }
        return null;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }


    /**
     * Called synchronously by open right after the camera is obtained.
     */
    public interface OpenCallback {
        void onOpened();
    }
}

/*
 * Forwards camera face-detection results to a Handler. Each non-null face array becomes a message
 * with what 0 and the array as obj, delivered after one second. This happens only while
 * CameraManager's last opened id equals the front-facing constant. The Context argument is not
 * kept.
 */
package com.calretor.office.face;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.calretor.office.util.AppLog;

public class FaceDetectionHandler implements Camera.FaceDetectionListener{

    private Handler handler;



    public FaceDetectionHandler(Context context, Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        AppLog.logError("cdh","onFaceDetection...");
        if(CameraManager.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT){
            if(faces != null){
                Message msg = handler.obtainMessage();
                msg.what = 0;
                msg.obj = faces;
                // Every callback queues its own message, so a burst of detections gives a burst of
                // delayed messages.
                handler.sendMessageDelayed(msg, 1000);
            }
        }
    }
}

package com.calretor.office.face;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;

import java.util.List;

/**
 * 相机参数：白平衡、场景、缩放，以及按宽高比选择拍照和预览尺寸
 */
public class CameraParams {
    private static CameraParams instance;

    public static synchronized CameraParams getInstance() {
        if (instance == null) {
            instance = new CameraParams();
        }
        return instance;
    }

    public void setWhiteBalance(Parameters parameters) {
        if (contains(parameters.getSupportedWhiteBalance(), Parameters.WHITE_BALANCE_AUTO)) {
            parameters.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);
        }
    }

    public void setSceneMode(Parameters parameters) {
        if (contains(parameters.getSupportedSceneModes(), Parameters.SCENE_MODE_AUTO)) {
            parameters.setSceneMode(Parameters.SCENE_MODE_AUTO);
        }
    }

    public void setZoom(Parameters parameters) {
        if (parameters.isZoomSupported()) {
            parameters.setZoom(0);
        }
    }

    public Size choosePictureSize(List<Size> sizes, float rate, int minWidth) {
        return chooseSize(sizes, rate, minWidth);
    }

    public Size choosePreviewSize(List<Size> sizes, float rate, int minWidth) {
        return chooseSize(sizes, rate, minWidth);
    }

    /**
     * 取宽高比等于rate且宽度不小于minWidth的最小尺寸，没有时取宽高比最接近的尺寸
     */
    private Size chooseSize(List<Size> sizes, float rate, int minWidth) {
        Size best = null;
        for (Size size : sizes) {
            if (size.width >= minWidth && equalRate(size, rate) && (best == null || size.width < best.width)) {
                best = size;
            }
        }
        if (best == null) {
            for (Size size : sizes) {
                if (best == null || Math.abs(ratio(size) - rate) < Math.abs(ratio(best) - rate)) {
                    best = size;
                }
            }
        }
        return best;
    }

    private boolean equalRate(Size size, float rate) {
        return Math.abs(ratio(size) - rate) <= 0.03;
    }

    private float ratio(Size size) {
        return (float) size.width / size.height;
    }

    private boolean contains(List<String> list, String value) {
        return list != null && list.contains(value);
    }
}

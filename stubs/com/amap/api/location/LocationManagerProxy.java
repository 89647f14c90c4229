// Stand-in for the older AMap API's com.amap.api.location.LocationManagerProxy. requestLocationData hands the
// listener, on the main looper, each fix that Android's LocationManager holds (see LastFix), every minTime ms
// (once when minTime <= 0), until destroy().
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private static LocationManagerProxy sInstance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> requests = new ArrayList<Runnable>();

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (sInstance == null || sInstance.context != app) {
            sInstance = new LocationManagerProxy(app);
        }
        return sInstance;
    }

    /**
     * provider ("lbs", "gps", ...) and minDistance change nothing here: the newest fix of any provider is given.
     */
    public void requestLocationData(String provider, final long minTime, float minDistance,
            final AMapLocationListener listener) {
        Runnable request = new Runnable() {
            @Override
            public void run() {
                if (!requests.contains(this)) {
                    return;
                }
                if (minTime > 0) {
                    handler.postDelayed(this, Math.max(minTime, 1000));
                } else {
                    requests.remove(this);
                }
                AMapLocation location = LastFix.read(context, true);
                if (location.getErrorCode() == 0) {
                    listener.onLocationChanged(location);
                }
            }
        };
        requests.add(request);
        handler.post(request);
    }

    public void destroy() {
        for (Runnable request : requests) {
            handler.removeCallbacks(request);
        }
        requests.clear();
    }
}

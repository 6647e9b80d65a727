// Stand-in for the Baidu location SDK's LocationClient, a device: instead of locating, it reports
// a fix taken from system properties:
//   stub.location.lat   latitude  (default 39.908823)
//   stub.location.lon   longitude (default 116.397470)
//   stub.location.addr  address   (default 北京市东城区东长安街)
// The coordinates are read as being in the coordinate type the option asks for (gcj02 by
// default), and the fix has a radius of 30 m. Each start() and each requestLocation() on a
// started client posts one fix to the registered listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        postFix();
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            postFix();
        }
    }

    private void postFix() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = new BDLocation(
                        Double.parseDouble(System.getProperty("stub.location.lat", "39.908823")),
                        Double.parseDouble(System.getProperty("stub.location.lon", "116.397470")),
                        30f,
                        System.getProperty("stub.location.addr", "北京市东城区东长安街"),
                        option.coorType);
                for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}

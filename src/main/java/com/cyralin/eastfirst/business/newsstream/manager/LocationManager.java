/*
 * Finds the city name of the device's position. requestLocation runs locateCity on a new thread
 * and posts the result to the callback on the main thread. locateCity takes the newest last known
 * fix among the enabled providers and reverse-geocodes its coordinates into a locality. Every
 * failure path returns an empty string. The single instance keeps only the application context.
 */
package com.cyralin.eastfirst.business.newsstream.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Finds the city the device is in: the last known position of the device's location providers,
 * turned into a city name by the geocoder. The result comes on the main thread; "" when there is
 * no position, no permission or no city for it.
 */
public class LocationManager {
    private static LocationManager instance;
    private final Context context;

    private LocationManager(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance; contexts passed in later calls are ignored.
     */
    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    public void requestLocation(final LocationCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each request gets its own thread, because the geocoder lookup blocks. Concurrent
        // requests each deliver to their own callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String city = locateCity();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLocated(city);
                    }
                });
            }
        }).start();
    }

    /**
     * Without location permission, the provider calls throw a SecurityException, which the catch
     * below turns into "".
     */
    @SuppressLint("MissingPermission")
    private String locateCity() {
        try {
            android.location.LocationManager lm = (android.location.LocationManager)
                    context.getSystemService(Context.LOCATION_SERVICE);
            Location best = null;
            // getProviders(true) lists only enabled providers. No new fix is requested; only
            // cached fixes are compared.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                // The newest fix wins. For example, a GPS fix with time 1000 and a network fix
                // with time 2000 give the network fix.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best == null || !Geocoder.isPresent()) {
                return "";
            }
            // Locale.CHINA asks for names in Chinese, and at most one address is requested.
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            // An address without a locality counts as no city.
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                return "";
            }
            return addresses.get(0).getLocality();
        } catch (Exception e) {
            return "";
        }
    }

    public interface LocationCallback {
        void onLocated(String cityName);
    }
}

package com.velleren.user.brokerdriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

/**
 * Reads the device's last known location and opens the map app on an address, from there.
 */
public class GPSTracer {
    private final Context context;
    private final Activity activity;
    private final String address;

    public GPSTracer(Context context, Activity activity, String address) {
        this.context = context;
        this.activity = activity;
        this.address = address;
    }

    /**
     * Opens the map app with a geo: intent centred on the device's location ("0,0" when none is
     * known) that searches for the address. Returns that location, or null.
     */
    public Location getLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
            location = null;
        }
        String from = location == null ? "0,0" : location.getLatitude() + "," + location.getLongitude();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + from + "?q=" + Uri.encode(address))));
        return location;
    }
}

/*
 * Holds the map-receive permission name as a compile-time string constant.
 */
package com.quaviren;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE = "com.quaviren.trackingmonitor.permission.MAPS_RECEIVE";
    }
}

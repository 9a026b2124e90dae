// Stand-in for Google Play services' Projection: converts between LatLng and screen pixels with
// Web Mercator for one camera position and view size. The world is 256 dp wide at zoom 0 and
// doubles with each zoom level; the camera target is the centre of the view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double worldSize;
    private final double centreX, centreY;
    private final int width, height;

    Projection(LatLng target, float zoom, int width, int height, float density) {
        this.worldSize = 256 * density * Math.pow(2, zoom);
        this.width = width;
        this.height = height;
        this.centreX = worldX(target);
        this.centreY = worldY(target);
    }

    private double worldX(LatLng point) {
        return (point.longitude + 180) / 360 * worldSize;
    }

    private double worldY(LatLng point) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location) - centreX;
        // take the nearer copy of the world horizontally
        if (dx > worldSize / 2) {
            dx -= worldSize;
        } else if (dx < -worldSize / 2) {
            dx += worldSize;
        }
        return new Point((int) Math.round(width / 2.0 + dx),
                (int) Math.round(height / 2.0 + worldY(location) - centreY));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centreX + point.x - width / 2.0;
        double y = Math.max(0, Math.min(worldSize, centreY + point.y - height / 2.0));
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(latitude, x / worldSize * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng northWest = fromScreenLocation(new Point(0, 0));
        LatLng southEast = fromScreenLocation(new Point(width, height));
        double west = northWest.longitude, east = southEast.longitude;
        if (width >= worldSize) {
            west = -180;
            east = 179.999999;
        }
        return new VisibleRegion(new LatLngBounds(new LatLng(southEast.latitude, west),
                new LatLng(northWest.latitude, east)));
    }
}

// Stand-in for Google Play services' BitmapDescriptor: a marker image given as a bitmap or as a
// drawable resource id, decoded when the map first draws it.
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The image, or null when the resource can't be decoded (the map then draws a plain pin). */
    public Bitmap getBitmap(Resources resources) {
        if (bitmap == null && resourceId != 0) {
            try {
                bitmap = BitmapFactory.decodeResource(resources, resourceId);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
        return bitmap;
    }
}

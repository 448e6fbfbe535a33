/*
 * Orders profile points by straight-line distance from a fixed target, nearest first, so sorting
 * puts the closest reference profiles at the front for weighted interpolation.
 */
package com.app.launcher;

import android.graphics.PointF;

import java.util.Comparator;

final class DistanceComparator
        implements Comparator
{
    final DeviceProfile profile;
    private final PointF position;

    DistanceComparator(DeviceProfile profile, PointF position)
    {
        this.profile = profile;
        this.position = position;
    }

    @Override
    public final int compare(Object first, Object second)
    {
        ProfilePoint p1 = (ProfilePoint)first;
        ProfilePoint p2 = (ProfilePoint)second;
        float d1 = DeviceProfile.distance(this.position, p1.position);
        float d2 = DeviceProfile.distance(this.position, p2.position);
        return Float.compare(d1, d2);
    }
}

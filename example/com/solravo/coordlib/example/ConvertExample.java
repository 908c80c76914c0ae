package com.solravo.coordlib.example;

import com.solravo.coordlib.model.Blh;
import com.solravo.coordlib.model.Coordinate;
import com.solravo.coordlib.model.CoordinateSystem;
import com.solravo.coordlib.util.CoorConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example, run under Robolectric as the library's Android host: one WGS84 point to
 * plane coordinates in the default system (CGCS 2000, Gauss, central meridian 114) and back. It
 * prints and asserts nothing, so it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertExample {

    @Test
    public void convert() {
        CoordinateSystem coordinateSystem = new CoordinateSystem();

        Coordinate plane = CoorConverter.blh2Xyz(coordinateSystem, 30.5, 114.3, 50.0, false, false);
        System.out.printf("WGS84 30.5 N 114.3 E 50 m -> x (north) %.3f m, y (east) %.3f m, h %.3f m%n",
                plane.getX(), plane.getY(), plane.getZ());

        Blh back = CoorConverter.xyz2Blh(coordinateSystem, 30.5, plane.getX(), plane.getY(), plane.getZ(), false);
        System.out.printf("back -> %.9f N %.9f E %.3f m%n", back.getLatitude(), back.getLongitude(), back.getAltitude());
    }
}

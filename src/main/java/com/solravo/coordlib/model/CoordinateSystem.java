/*
 * Holds the settings of one coordinate system: ellipsoid, projection, datum, grid, height fitting,
 * and transformation and grid-shift parameters, mostly as public fields. From these it lazily
 * builds an Ellipsoid and a Projection, caches them, and reuses them on later calls. setEllipsoid,
 * setProjection, setEllipsoidDeform and regen clear the caches. Public fields such as centLng,
 * falseE or projAlt are read only while the projection is being built, so editing them directly
 * leaves an already cached projection unchanged until regen is called. Both cache fields carry
 * SkipSerialisation.
 */
package com.solravo.coordlib.model;

import android.content.Context;

import androidx.annotation.Keep;

import com.solravo.coordlib.enums.DatumEnum;
import com.solravo.coordlib.enums.DeformRefLatEnum;
import com.solravo.coordlib.enums.EllipsoidDeformEnum;
import com.solravo.coordlib.enums.EllipsoidEnum;
import com.solravo.coordlib.enums.GridEnum;
import com.solravo.coordlib.enums.HFittingEnum;
import com.solravo.coordlib.enums.ProjectionEnum;
import com.solravo.coordlib.proj4j.ProjectionException;
import com.solravo.coordlib.proj4j.datum.Ellipsoid;
import com.solravo.coordlib.proj4j.proj.AzimuthalProjection;
import com.solravo.coordlib.proj4j.proj.BonneProjection;
import com.solravo.coordlib.proj4j.proj.CassiniProjection;
import com.solravo.coordlib.proj4j.proj.LambertAzimuthalEqualAreaProjection;
import com.solravo.coordlib.proj4j.proj.LambertConformalConicProjection;
import com.solravo.coordlib.proj4j.proj.ObliqueMercatorProjection;
import com.solravo.coordlib.proj4j.proj.Projection;
import com.solravo.coordlib.proj4j.proj.StereographicAzimuthalProjection;
import com.solravo.coordlib.proj4j.proj.TransverseMercatorProjection;
import com.solravo.coordlib.proj4j.proj.UniversalPolarStereographicProjection;
import com.solravo.coordlib.proj4j.result.EllipsoidResult;
import com.solravo.coordlib.proj4j.result.LambertConformalConicProjectionResult;
import com.solravo.coordlib.proj4j.result.ObliqueMercatorProjectionResult;
import com.solravo.coordlib.util.SkipSerialisation;

import java.util.ArrayList;
import java.util.List;

/**
 * Keep tells the Android code shrinker not to remove or rename this class or its members.
 */
@Keep
public class CoordinateSystem {
    public CoordinateSystem() {
    }

    public CoordinateSystem(String name) {
        this.name = name;
    }

    /**
     * This default name is what toString returns for instances made with the no-argument
     * constructor, unless setName changes it.
     */
    private String name = "China CGCS 2000";

    /**
     * getPairs returns this list itself, so callers add and remove pairs in place; there is no
     * setter.
     */
    private List<BlhCoordinatePair> pairs = new ArrayList<>();

    // For preset only
    public boolean isPreset = false;
    public String continent = "Asia";
    public String country = "China";

    // Ellipsoid
    private EllipsoidEnum ellipsoid = EllipsoidEnum.CGCS_2000;
    public String customEllipsoidName = "CUSTOM";
    private EllipsoidDeformEnum ellipsoidDeform = EllipsoidDeformEnum.SCALE;
    public DeformRefLatEnum deformRefLat = DeformRefLatEnum.CURRENT_LAT;
    public DatumEnum datum = DatumEnum.NULL;

    // Projection
    private ProjectionEnum projection = ProjectionEnum.GAUSS;
    public GridEnum grid = GridEnum.NULL;
    public HFittingEnum hFitting = HFittingEnum.NULL;
    public boolean useGeoId = false;
    public String geoidPath = "";
    public boolean isSouth = false;
    public int utmZone = 50;
    public double centLng = 114;
    public double baseLat = 0;
    public double projScl = 1;
    public double falseE = 500000;
    public double falseN = 0;
    public double projAlt = 0;
    public double averLat = 0;
    public double lat1 = 0;
    public double long1 = 0;
    public double lat2 = 0;
    public double long2 = 0;
    /**
     * With no initializer these start at 0.0; in the shown code only the LAMBERT_CONFORMAL_CONIC
     * branch of getTargetProjection reads them.
     */
    public double stdParallel1;
    public double stdParallel2;
    public double azimuth = 0;
    public double bearing = 0;

    /**
     * Every term here starts at 0.0 except fourScl and tgoScl, which start at 1.
     */
    public double sevenDx, sevenDy, sevenDz, sevenRx, sevenRy, sevenRz, sevenPpm, sevenPx, sevenPy, sevenPz;
    public double fourDx, fourDy, fourRot, fourScl = 1;
    public double tgoBaseX, tgoBaseY, tgoDx, tgoDy, tgoRot, tgoScl = 1;

    // Vertical fitting
    public double hFitA0;
    public double hFitA1;
    public double hFitA2;
    public double hFitA3;
    public double hFitA4;
    public double hFitA5;
    public double hFitN;
    public double hFitE;
    public double hFitNorthOrigin;
    public double hFitEastOrigin;
    public double hFitNorthSlope;
    public double hFitEastSlope;
    public double hFitHdConstant;

    // 手机自定义计算
    public BlhCoordinatePair phonePair1 = null;
    public BlhCoordinatePair phonePair2 = null;

    // 平面校正
    public double correctN;
    public double correctE;
    public double correctH;

    // RTCM管理
    public boolean useRtcm = false;
    public String targetEllipsoidName = "Ellipsoid";
    /**
     * These two values are read only when ellipsoid is CUSTOM or FROM_RTCM. Left unchanged, such
     * an ellipsoid gets the CGCS_2000 axis and flattening under another name.
     */
    public double targetEllipsoidA = EllipsoidEnum.CGCS_2000.getA();
    public double targetEllipsoidRf = EllipsoidEnum.CGCS_2000.getRf();

    // 1023 grid files
    public boolean horizontalShift1023 = false;
    public boolean verticalShift1023 =false;
    public double latOriginOfGrids1023;
    public double lonOriginOfGrids1023;
    public double nsGridExtension1023;
    public double ewGridExtension1023;
    public double meanLatitudeOffset1023;
    public double meanLongitudeOffset1023;
    public double meanHeightOffset1023;
    /**
     * Sixteen rows of three values each. The trailing comment gives the column order, as it does
     * for gridShifts1024 below.
     */
    public double[][] gridShifts1023 = new double[16][3]; // latitude, longitude, height

    // 1024 grid files
    public boolean horizontalShift1024 = false;
    public boolean verticalShift1024 = false;
    public double northingOfOrigin1024;
    public double eastingOfOrigin1024;
    public double nsGridExtension1024;
    public double ewGridExtension1024;
    public double meanNorthingOffset1024;
    public double meanEastingOffset1024;
    public double meanHeightOffset1024;
    public double[][] gridShifts1024 = new double[16][3]; // northing, easting, height

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public CoordinateSystem setName(String name) {
        this.name = name;
        return this;
    }

    public List<BlhCoordinatePair> getPairs() {
        return pairs;
    }

    /**
     * This is the cache filled by getTargetEllipsoid and cleared by setEllipsoid and regen.
     */
    @SkipSerialisation
    Ellipsoid targetEllipsoid = null;

    @SkipSerialisation
    private Projection targetProjection;

    /**
     * The branch decides where the name, semi-major axis and reciprocal flattening come from.
     * CUSTOM uses customEllipsoidName, FROM_RTCM uses targetEllipsoidName, and both take
     * targetEllipsoidA and targetEllipsoidRf; any other value uses the enum's own numbers. The
     * pole radius is passed as 0, so the reciprocal flattening has to define the shape. If the
     * result is invalid, an IllegalArgumentException is thrown and the cache stays null, so the
     * next call tries again.
     */
    public Ellipsoid getTargetEllipsoid() {
        if (targetEllipsoid == null) {
            if (ellipsoid == EllipsoidEnum.CUSTOM) {
                EllipsoidResult result = Ellipsoid.newInstance(customEllipsoidName, targetEllipsoidA, 0, targetEllipsoidRf, customEllipsoidName);

                if(!result.isValid()) {
                    throw new IllegalArgumentException("One of poleRadius or reciprocalFlattening must be specified");
                }

                targetEllipsoid = result.getEllipsoid();
            } else if (ellipsoid == EllipsoidEnum.FROM_RTCM) {
                EllipsoidResult result = Ellipsoid.newInstance(targetEllipsoidName, targetEllipsoidA, 0, targetEllipsoidRf, targetEllipsoidName);

                if(!result.isValid()) {
                    throw new IllegalArgumentException("One of poleRadius or reciprocalFlattening must be specified");
                }

                targetEllipsoid = result.getEllipsoid();
            } else {
                EllipsoidResult result = Ellipsoid.newInstance(ellipsoid.getName(), ellipsoid.getA(), 0, ellipsoid.getRf(), ellipsoid.getName());

                if(!result.isValid()) {
                    throw new IllegalArgumentException("One of poleRadius or reciprocalFlattening must be specified");
                }

                targetEllipsoid = result.getEllipsoid();
            }
        }

        return targetEllipsoid;
    }

    /**
     * Unlike getTargetEllipsoid, this builds a new ellipsoid on every call and never caches it.
     * When ellipsoidDeform is EXPAND, projAlt is added to the semi-major axis while the reciprocal
     * flattening is kept. For example, a = 6378137 and projAlt = 50 give 6378187. With any other
     * deform value the axis is left unchanged.
     */
    private Ellipsoid getProjectionEllipsoid() {
        Ellipsoid targetEllipsoidWithProjAlt;
        if (ellipsoid == EllipsoidEnum.CUSTOM) {
            EllipsoidResult result = Ellipsoid.newInstance(customEllipsoidName, targetEllipsoidA + (ellipsoidDeform == EllipsoidDeformEnum.EXPAND ? projAlt : 0), 0, targetEllipsoidRf, customEllipsoidName);

            if(!result.isValid()) {
                throw new IllegalArgumentException("One of poleRadius or reciprocalFlattening must be specified");
            }

            targetEllipsoidWithProjAlt = result.getEllipsoid();
        } else if (ellipsoid == EllipsoidEnum.FROM_RTCM) {
            EllipsoidResult result = Ellipsoid.newInstance(targetEllipsoidName, targetEllipsoidA + (ellipsoidDeform == EllipsoidDeformEnum.EXPAND ? projAlt : 0), 0, targetEllipsoidRf, targetEllipsoidName);

            if(!result.isValid()) {
                throw new IllegalArgumentException("One of poleRadius or reciprocalFlattening must be specified");
            }

            targetEllipsoidWithProjAlt = result.getEllipsoid();
        } else {
            EllipsoidResult result = Ellipsoid.newInstance(ellipsoid.name(), ellipsoid.getA() + (ellipsoidDeform == EllipsoidDeformEnum.EXPAND ? projAlt : 0), 0, ellipsoid.getRf(), ellipsoid.name());

            if(!result.isValid()) {
                throw new IllegalArgumentException("One of poleRadius or reciprocalFlattening must be specified");
            }

            targetEllipsoidWithProjAlt = result.getEllipsoid();
        }

        return targetEllipsoidWithProjAlt;
    }

    public void setEllipsoid(EllipsoidEnum ellipsoid) {
        this.ellipsoid = ellipsoid;
        // The projection is built on the ellipsoid, so both caches are cleared.
        targetEllipsoid = null;
        targetProjection = null;
    }

    public EllipsoidEnum getEllipsoid() {
        return ellipsoid;
    }

    /**
     * The projection is built from the current fields and then cached until one of the clearing
     * methods runs. Angles are converted from degrees to radians. Each branch takes its ellipsoid
     * from getProjectionEllipsoid, not from the cached target ellipsoid.
     */
    public Projection getTargetProjection() {
        if (targetProjection == null) {
            switch (projection) {
                // The UTM branch passes none of centLng, baseLat, projScl, falseE or falseN; only
                // utmZone and isSouth are given to the projection.
                case UTM:
                    TransverseMercatorProjection utmProjection = TransverseMercatorProjection.newInstance();
                    utmProjection.setEllipsoid(getProjectionEllipsoid());
                    utmProjection.setSouthernHemisphere(isSouth);
                    utmProjection.setUTMZone(utmZone);
                    targetProjection = utmProjection;
                    break;
                case LAMBERT_AZIMUTHAL_EQUAL_AREA:
                    targetProjection = LambertAzimuthalEqualAreaProjection.newInstance(getProjectionEllipsoid(), Math.toRadians(centLng), Math.toRadians(baseLat), projScl, falseE, falseN);
                    break;
                case LAMBERT_CONFORMAL_CONIC:
                    LambertConformalConicProjectionResult lambertConformalConicProjectionResult = LambertConformalConicProjection.newInstance(getProjectionEllipsoid(), Math.toRadians(centLng), Math.toRadians(baseLat), Math.toRadians(stdParallel1), Math.toRadians(stdParallel2), falseE, falseN);

                    // An invalid result throws ProjectionException before the cache is assigned,
                    // so it stays null and the next call tries again. The same holds for both
                    // oblique Mercator branches.
                    if (!lambertConformalConicProjectionResult.isValid()) {
                        throw new ProjectionException();
                    }

                    targetProjection = lambertConformalConicProjectionResult.getLambertConformalConicProjection();
                    break;
                case UPS:
                    // UPS reads only isSouth, which picks the south or north pole.
                    targetProjection = UniversalPolarStereographicProjection.newInstance(getProjectionEllipsoid(), isSouth ? AzimuthalProjection.SOUTH_POLE : AzimuthalProjection.NORTH_POLE);
                    break;
                case OBLIQUE_STEREOGRAPHIC:
                    targetProjection = StereographicAzimuthalProjection.newInstance(getProjectionEllipsoid(), Math.toRadians(centLng), Math.toRadians(baseLat), projScl, falseE, falseN, 0);
                    break;
                case BONNE:
                    targetProjection = BonneProjection.newInstance(getProjectionEllipsoid(), Math.toRadians(centLng), Math.toRadians(baseLat), falseE, falseN);
                    break;
                case CASSINI_SOLDNER:
                    targetProjection = CassiniProjection.newInstance(getProjectionEllipsoid(), Math.toRadians(centLng), Math.toRadians(baseLat), falseE, falseN);
                    break;
                // The azimuth variant defines the centre line by azimuth and bearing. The
                // two-point variant below defines it by lat1/long1 and lat2/long2 instead.
                case OBLIQUE_MERCATOR_AZIMUTH:
                    ObliqueMercatorProjectionResult obliqueMercatorProjectionResult = ObliqueMercatorProjection.newInstance(getProjectionEllipsoid(), Math.toRadians(centLng), Math.toRadians(baseLat), Math.toRadians(azimuth), Math.toRadians(bearing),projScl, falseE, falseN);
                    if (!obliqueMercatorProjectionResult.isValid()) {
                        throw new ProjectionException();
                    }
                    targetProjection = obliqueMercatorProjectionResult.getObliqueMercatorProjection();
                    break;
                case OBLIQUE_MERCATOR_TWO_POINT:
                    obliqueMercatorProjectionResult = ObliqueMercatorProjection.newInstance(getProjectionEllipsoid(), Math.toRadians(centLng), Math.toRadians(baseLat), Math.toRadians(lat1), Math.toRadians(long1), Math.toRadians(lat2), Math.toRadians(long2), projScl, falseE, falseN);
                    if (!obliqueMercatorProjectionResult.isValid()) {
                        throw new ProjectionException();
                    }

                    targetProjection = obliqueMercatorProjectionResult.getObliqueMercatorProjection();
                    break;
                // GAUSS, and any enum value not listed above, builds a transverse Mercator
                // projection. With the field defaults that means central meridian 114, latitude of
                // origin 0, scale 1, false easting 500000 and false northing 0.
                case GAUSS:
                default:
                    targetProjection = TransverseMercatorProjection.newInstance(getProjectionEllipsoid(), Math.toRadians(centLng), Math.toRadians(baseLat), projScl, falseE, falseN);
                    break;
            }
        }

        return targetProjection;
    }

    /**
     * Only the projection cache is cleared, because the ellipsoid does not depend on this setting.
     */
    public void setProjection(ProjectionEnum projection) {
        this.projection = projection;
        targetProjection = null;
    }

    public ProjectionEnum getProjection() {
        return projection;
    }

    /**
     * Only the projection is rebuilt because ellipsoidDeform is read by getProjectionEllipsoid,
     * not by getTargetEllipsoid.
     */
    public void setEllipsoidDeform(EllipsoidDeformEnum ellipsoidDeform) {
        this.ellipsoidDeform = ellipsoidDeform;
        targetProjection = null;
    }

    public EllipsoidDeformEnum getEllipsoidDeform() {
        return ellipsoidDeform;
    }

    /**
     * Returns a default instance. Only when the context's package name equals the given string are
     * grid and hFitting switched to TGO; otherwise both stay NULL.
     */
    public static CoordinateSystem newCoordinateSystem(Context context) {
        CoordinateSystem coordinateSystem = new CoordinateSystem();

        if ("zone.a.dimap".equals(context.getPackageName())) {
            coordinateSystem.grid = GridEnum.TGO;
            coordinateSystem.hFitting = HFittingEnum.TGO;
        }

        return coordinateSystem;
    }

    /**
     * Clears both caches so the next getter calls rebuild from the current field values. Call it
     * after editing public fields directly, for example centLng, projAlt or targetEllipsoidA.
     */
    public void regen() {
        targetEllipsoid = null;
        targetProjection = null;
    }
}

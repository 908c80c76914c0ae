/*
 * Converts angles between radians, degree-minute-second text and the packed deg.mmss number. It
 * also gives plane geometry (azimuths, included angle, 2D and 3D distance, vertical angle), number
 * formatting and small string checks. The DMS formatters share one pattern: normalise degrees,
 * split them by truncation into degrees, minutes and fractional seconds, round the seconds, then
 * carry a rounded 60 seconds upward. formatDouble2String is the shared rounding-to-text step.
 * dmsDoubleToRadian goes through dmsStringToRadian, so numbers and text are parsed the same way.
 * Every method is static and keeps no state.
 */
package com.solravo.coordlib.util;

import android.location.Location;

import com.solravo.coordlib.model.Blh;
import com.solravo.coordlib.model.Coordinate;

import java.util.Locale;

/**
 * 角度类型转换工具类
 *
 */

public class CoordUtil {
  /**
   * 将弧度转换成度分秒字符串(默认范围0-360度)
   */
  public static String radianToDmsString(double radian, int notNumberAfterSec) {
    // Uses [0,360) mode, so negative angles come back as their positive equivalent: −π/2 at
    // precision 0 gives 270°00′00″.
    return radianToDmsString(radian, notNumberAfterSec, true);
  }


  /**
   * 将单位为弧度的角度换算成度分秒表示；根据规则进行换算
   * 1.当sec进位到60时minute+1,sec-60
   * 2.当minute进位到60时degree+1,minute-60
   * 3.不限定在[0,360)时,负角度以"-"加绝对值表示
   *
   * @param radian             弧度
   * @param notNumberAfterSec  秒的精度
   * @param returnIn0To360     返回值范围在[0,360),还是(-360,360)
   * @return
   */
  public static String radianToDmsString(double radian, int notNumberAfterSec,
      boolean returnIn0To360) {

    String mString = "";
    String sString = "";
    double a = 0.0;
    // In [0,360) mode the degrees are reduced with % and lifted by 360 when negative. Otherwise
    // only the magnitude is split, and a minus sign is prefixed at the end.
    if (returnIn0To360) {

      a = Math.toDegrees(radian);
      // [0.360)
      a = a % 360.0;
      if (a < 0) {
        a += 360;
      }
    } else {
      a = radian >= 0 ? Math.toDegrees(radian) : Math.toDegrees(-1 * radian);
    }

    // Splits by truncation: 30.5° gives d = 30, m = 30 and s = 0, and s is then rounded to
    // notNumberAfterSec decimals.
    int d = (int) a;
    int m = (int) ((a - d) * 60);
    double s = ((a - d) * 60 - m) * 60;
    double s1 = formatDouble2Double(s, notNumberAfterSec);

    // Rounding can push seconds up to 60; for example, 59.9996 at 3 decimals becomes 60.000. The
    // carry turns this into 0 seconds and one more minute, which may carry into degrees, and those
    // wrap back below 360 in either mode.
    if (s1 >= 60) {
      s1 = s1 - 60;
      m++;
      if (m >= 60) {
        m = m - 60;
        d++;
        if (d >= 360) {
          d = d - 360;
        }
      }
    }

    if (m < 10) {
      mString = "0" + m;
    } else {
      mString = "" + m;
    }
    sString = formatDouble2String(s1, notNumberAfterSec);
    // Minutes and seconds are padded to two integer digits, so 5.25 seconds at 2 decimals prints
    // as 05.25.
    if (s1 < 10) {
      sString = "0" + sString;
    } else {
      sString = "" + sString;
    }

    if (returnIn0To360) {
      return d + "°" + mString + "′" + sString + "″";
    } else {
      return (radian < 0 ? "-" : "") + d + "°" + mString + "′" + sString + "″";
    }

  }


  /**
   * 将单位为弧度的角度换算成为deg.mmss表示
   *
   * @param radian         弧度
   * @param returnIn0To360 返回值范围在[0,360),还是(-360,360)
   * @return
   */
  public static double radianToDmsDouble(double radian, boolean returnIn0To360) {

    double a = 0.0;
    if (returnIn0To360) {

      a = Math.toDegrees(radian);
      // [0.360)
      a = a % 360.0;
      if (a < 0) {
        a += 360;
      }
    } else {
      a = radian >= 0 ? Math.toDegrees(radian) : Math.toDegrees(-1 * radian);
    }

    // Packs the value as d + m/100 + s/10000 with no rounding or carry: 10°15′30″ becomes 10.153.
    int d = (int) a;
    int m = (int) ((a - d) * 60);
    double s = ((a - d) * 60 - m) * 60;

    double result = d + m / 100.0 + s / 10000.0;

    // In [0,360) mode a is already non-negative; in signed mode only the magnitude was packed, so
    // the sign is put back here.
    if (returnIn0To360) {
      return Math.abs(result);
    } else {
      return radian < 0 ? -result : result;
    }
  }


  /**
   * 将单位为弧度的角度换算成为deg.mmss表示，返回值是字符串，秒中的"."号去除
   * 1.当sec进位到60时minute+1,sec-60
   * 2.当minute进位到60时degree+1,minute-60
   * 3.不限定在[0,360)时,负角度以"-"加绝对值表示
   *
   * @param radian             弧度
   * @param notNumberAfterSec  秒的精度
   * @param returnIn0To360     返回值范围在[0,360),还是(-360,360)
   * @return
   */
  public static String radianToDmsDoubleString(double radian, int notNumberAfterSec,
      boolean returnIn0To360) {

    double a = 0.0;
    if (returnIn0To360) {

      a = Math.toDegrees(radian);
      // [0.360)
      a = a % 360.0;
      if (a < 0) {
        a += 360;
      }
    } else {
      a = radian >= 0 ? Math.toDegrees(radian) : Math.toDegrees(-1 * radian);
    }

    int d = (int) a;
    int m = (int) ((a - d) * 60);
    double s = ((a - d) * 60 - m) * 60;
    // Same split, rounding and 60-second carry as radianToDmsString.
    double s1 = formatDouble2Double(s, notNumberAfterSec);

    if (s1 >= 60) {
      s1 = s1 - 60;
      m++;
      if (m >= 60) {
        m = m - 60;
        d++;
        if (d >= 360) {
          d = d - 360;
        }
      }
    }


    String mString, sString;
    if (m < 10) {
      mString = "0" + m;
    } else {
      mString = "" + m;
    }

    sString = formatDouble2String(s1, notNumberAfterSec);

    if (s1 < 10) {
      sString = "0" + sString;
    } else {
      sString = "" + sString;
    }

    // Joins degrees, two-digit minutes and the padded seconds with the seconds' dot removed:
    // 10°15′30.5″ at one decimal gives "10.15305".
    if (returnIn0To360) {
      return d + "." + mString + sString.replace(".", "");
    } else {
      return (radian < 0 ? "-" : "") + d + "." + mString + sString.replace(".", "");
    }

  }


  /**
   * 将deg.mmss表示的角度转换成弧度
   */
  public static double dmsDoubleToRadian(double dms, boolean returnIn0To360) {
    // Formats to 12 decimals so the string parser sees every mmss digit: 348.052956 becomes
    // "348.052956000000", read as 348°05′29.56″.
    return dmsStringToRadian(formatDouble2String(dms, 12), returnIn0To360);
  }


  /**
   * 将deg.mmss格式的角度字符串转换成弧度，如348.052956
   */
  public static double dmsStringToRadian(String dms, boolean returnIn0To360) {

    double a1;     // 输入字符串转换得到的度分秒格式
    int index;      // "."坐标
    String sub_d = "0";//度
    String sub_m = "0";//分
    String sub_s = "0";//秒
    try {
      // Unparsable input is reported on stdout and yields 0 instead of an exception.
      a1 = Double.parseDouble(dms);

    } catch (NumberFormatException e) {
      System.out.println("NumberFormatException");
      return 0;
    }


    // 进行度分秒转换为deg
    if (dms.lastIndexOf(".") == -1) {
      // With no dot the value is taken as whole degrees, so "370" in [0,360) mode becomes 10°
      // before conversion.
      if (returnIn0To360) {
        while (a1 < 0.0) {
          a1 += 360.0;
        }
        while (a1 >= 360.0) {
          a1 -= 360.0;
        }
      }
      return Math.toRadians(a1);
    } else {
      index = dms.lastIndexOf(".");
    }


    // 取"."号以前的字符串
    if (a1 > 0) {
      // The degree text is what precedes the dot; for a negative value the first character is
      // skipped, which expects a leading minus. A value that parses to exactly zero returns 0 at
      // once.
      sub_d = dms.substring(0, index);
    } else if (a1 < 0) {
      sub_d = dms.substring(1, index);
    } else {
      return 0.0;
    }

    // Covers input such as ".5" or "-.5", where nothing precedes the dot.
    sub_d = sub_d.length() > 0 ? sub_d : "0";


    //取"."号以后的字符串

    sub_m = dms.substring(index + 1);
    // Minutes are the first two fraction digits, and a lone digit counts as tens, so "12.3" means
    // 12°30′.
    sub_m = sub_m.length() >= 2 ? sub_m.substring(0, 2)
        : (sub_m.length() == 1 ? sub_m + "0" : "00");
    // The remaining digits are seconds, scaled so the first two are whole seconds: "12.305" leaves
    // "5", and 5/10^−1 = 50″. With exactly two fraction digits, sub_s stays "0".
    if (dms.substring(index + 1).length() > 2) {
      sub_s = dms.substring(index + 3);
    }

    double d_double;
    double m_double;
    double s_double;
    double result = 0;
    try {
      d_double = Double.parseDouble(sub_d);
      m_double = Double.parseDouble(sub_m);
      s_double = Double.parseDouble(sub_s) / Math.pow(10.0, sub_s.length() - 2);

      result = d_double + m_double / 60.0 + s_double / 3600.0;

      // The parts are summed as magnitudes; the parsed value's sign is applied afterwards, and the
      // result is then wrapped into [0,360) if requested.
      if (a1 < 0) {
        result = (-1) * result;
      }

      if (returnIn0To360) {
        while (result < 0.0) {
          result += 360.0;
        }
        while (result >= 360.0) {
          result -= 360.0;
        }
      }

    } catch (NumberFormatException e) {
      System.out.println("NumberFormatException");
      return 0;
    }

    return Math.toRadians(result);
  }

  /**
   * double转String(带精度,自动截取小数位)
   *
   * @param d {@link Double} 待转换数字
   * @param notNumber 小数点后面精确位数
   * @return {@link String}类数字
   */
  public static String formatDouble2String(double d, int notNumber) {

    // %f rounds half-up, and Locale.US fixes the dot as separator. A negative value that rounds to
    // zero, such as -0.001 at 2 decimals, loses its "-" and prints "0.00".
    String result = String.format(Locale.US, "%." + notNumber + "f", d);
    if (result.startsWith("-")) {
      if (Double.parseDouble(result) == 0) {
        return result.substring(1);
      }
    }
    return result;
  }


  /**
   * double转String(带长度补0，带精度,自动截取小数位)
   *
   * @param d {@link Double} 待转换数字
   * @param notNumber 小数点后面精确位数
   * @param length 总长度
   * @return {@link String}类数字
   */
  public static String formatDouble2String(double d, int notNumber, int length) {
    // Zero-pads to the total width, counting the sign and the dot: (3.14159, 2, 7) gives
    // "0003.14".
    String result = String.format(Locale.US, "%0" + length + "." + notNumber + "f", d);
    return result;
  }


  /**
   * 智能double转String(自动截取小数位)
   *
   * @param d {@link Double} 待转换数字
   * @return {@link String}类数字 数字保留小数点后0-4位
   */
  public static String formatDouble2String(double d) {

    // Chooses the fewest decimals, 0 to 4, at which d times 10^k lies near an integer, and the
    // tolerance widens tenfold at each step. The second test in each pair catches values just
    // below an integer, so 2.9999999 prints "3". A value of 2.5 fails at 0 decimals but passes at
    // 1 and prints "2.5". Anything else gets 4 decimals.
    if (Math.abs(d % 1.0) < 1e-5 || Math.abs(Math.abs(d % 1.0) - 1.0) < 1e-5) {
      return CoordUtil.formatDouble2String(d, 0);
    } else if (Math.abs(d * 10.0 % 1.0) < 1e-4
        || Math.abs(Math.abs(d * 10.0 % 1.0) - 1.0) < 1e-4) {
      return CoordUtil.formatDouble2String(d, 1);
    } else if (Math.abs(d * 100.0 % 1.0) < 1e-3
        || Math.abs(Math.abs(d * 100.0 % 1.0) - 1.0) < 1e-3) {
      return CoordUtil.formatDouble2String(d, 2);
    } else if (Math.abs(d * 1000.0 % 1.0) < 1e-2
        || Math.abs(Math.abs(d * 1000.0 % 1.0) - 1.0) < 1e-2) {
      return CoordUtil.formatDouble2String(d, 3);
    } else if (Math.abs(d * 10000.0 % 1.0) < 1e-1
        || Math.abs(Math.abs(d * 10000.0 % 1.0) - 1.0) < 1e-1) {
      return CoordUtil.formatDouble2String(d, 4);
    } else {
      return CoordUtil.formatDouble2String(d, 4);
    }
  }


  /**
   * 将double数据指定精度四舍五入并返回
   *
   * @param d {@link Double} 数字
   * @param notNumber {@link Integer} 精度(四舍五入)
   * @return {@link Double}对应精度数字
   */
  public static double formatDouble2Double(double d, int notNumber) {
    // Rounds by formatting and re-parsing: (1.23456, 2) gives 1.23.
    return Double.parseDouble(String.format(Locale.US, "%." + notNumber + "f", d));
  }


  /**
   * 已知起始角度和终止角度(弧度),计算从起始到终止所成的夹角
   *
   * @param radians_beginAngle 起始角度
   * @param radians_endAngle   终止角度
   * @param isOverPI           为true时夹角可大于180°;为false时夹角≤180°
   * @return 正角
   */
  public static double getIncludedAngle(double radians_beginAngle, double radians_endAngle,
      boolean isOverPI) {
    // (必定是)正角
    final double _2PI = 2 * Math.PI;
    // Moves the end angle into [begin, begin + 2π), so the difference is the sweep in the
    // increasing direction.
    while (radians_endAngle < radians_beginAngle) {
      radians_endAngle = radians_endAngle + _2PI;
    }
    while ((radians_endAngle - radians_beginAngle) >= _2PI) {
      radians_endAngle = radians_endAngle - _2PI;
    }
    // With isOverPI false, a sweep over π is replaced by its complement. Begin 10° and end 350°
    // sweep 340°, returned as 20°; begin 350° and end 10° give 20° either way.
    if (isOverPI || ((radians_endAngle - radians_beginAngle) <= Math.PI)) {
      return radians_endAngle - radians_beginAngle;
    } else {
      return (_2PI - (radians_endAngle - radians_beginAngle));
    }
  }

  /**
   * 计算两点之间的平面方位角
   */
  public static double getDirectionDegrees(Coordinate first, Coordinate second) {
    // 角度
    double Degree = 0;
    // 坐标差值
    double x = second.getX() - first.getX();
    double y = second.getY() - first.getY();

    // atan(y/x) covers only (−π/2, π/2), so the branches add π or 2π by quadrant to give radians
    // in [0, 2π): dx = −1, dy = 1 gives −π/4 + π = 3π/4. Zero differences are tested last; there
    // y/x is infinite or NaN and its atan goes unused.
    double atanDegree = Math.atan(y / x);

    if (x > 0 && y > 0) {
      Degree = atanDegree;
    } else if (x > 0 && y < 0) {
      Degree = 2 * Math.PI + atanDegree;
    } else if (x < 0 && y < 0) {
      Degree = Math.PI + atanDegree;
    } else if (x < 0 && y > 0) {
      Degree = Math.PI + atanDegree;
    } else if (x == 0 && y > 0) {
      Degree = Math.PI / 2;
    } else if (x == 0 && y < 0) {
      Degree = 3 * Math.PI / 2;
    } else if (x > 0 && y == 0) {
      Degree = 0;
    } else if (x < 0 && y == 0) {
      Degree = Math.PI;
    } else if (x == 0 && y == 0) {
      // Coincident points print a message, and Degree stays 0.
      System.out.println("两个点坐标相同");
    }
    return Degree;
  }

  /**
   * 计算两坐标点之间的平面二维距离
   */
  public static double getDistance2D(Coordinate firstPoint, Coordinate secondPoint) {
    // Plane Euclidean distance; Z is ignored.
    return Math
        .sqrt(Math.pow(secondPoint.getX() - firstPoint.getX(), 2) + Math
            .pow(secondPoint.getY() - firstPoint.getY(),
                2));
  }


  /**
   * Adds the Z difference to the plane distance.
   */
  public static double getDistance3D(Coordinate firstPoint, Coordinate secondPoint) {
    return Math
        .sqrt(Math.pow(secondPoint.getX() - firstPoint.getX(), 2) + Math
            .pow(secondPoint.getY() - firstPoint.getY(),
                2) + Math.pow(secondPoint.getZ() - firstPoint.getZ(), 2));
  }

  /**
   * 计算两坐标之间的垂直角
   */
  public static double getVerAngle(Coordinate firstPoint, Coordinate secondPoint) {
    // 距离
    double ver_Distance = getDistance3D(firstPoint, secondPoint);
    double dif = secondPoint.getZ() - firstPoint.getZ();

    double v_angle;

    // acos(dz / slope distance) is measured from the +Z direction, so a point straight above gives
    // 0 and a level one gives π/2. Coincident points return 0 rather than dividing by zero.
    if (ver_Distance == 0) {
      v_angle = 0;
    } else {
      v_angle = Math.acos(dif / ver_Distance);
    }
    return v_angle;
  }

  /**
   * 计算方位角，例如 点1(1,1) 点2(0,0) 得225度|5PI/4弧度
   *
   * @return 方位角
   */
  public static double calcAzimuth(Coordinate firstPoint, Coordinate secondPoint) {
    double a, x12, y12;
    x12 = secondPoint.getX() - firstPoint.getX();
    y12 = secondPoint.getY() - firstPoint.getY();
    // Same quadrant rule as getDirectionDegrees; the documented (1,1) to (0,0) case gives atan(1)
    // + π = 5π/4. Coincident points fall through to 0.
    a = Math.atan(y12 / x12);
    if (x12 > 0 && y12 > 0) {
      return a;
    } else if (x12 > 0 && y12 < 0) {
      return 2 * Math.PI + a;
    } else if (x12 < 0 && y12 < 0) {
      return Math.PI + a;
    } else if (x12 < 0 && y12 > 0) {
      return Math.PI + a;
    } else if (x12 == 0 && y12 > 0) {
      return Math.PI / 2;
    } else if (x12 == 0 && y12 < 0) {
      return 3 * Math.PI / 2;
    } else if (x12 > 0 && y12 == 0) {
      return 0;
    } else if (x12 < 0 && y12 == 0) {
      return Math.PI;
    } else if (x12 == 0 && y12 == 0) {
      System.out.println("两个点坐标相同");
    }
    return 0;
  }

  /**
   * 提取字符串的数字尾号
   */
  public static String getLastNumberOfString(String str) {
    int len = str.length();
    int pos = len;
    char ch;
    // Walks back over ASCII digits, leaving pos at the first digit of the trailing run. "PT012"
    // gives "012", a string ending in a non-digit gives "", and null throws NullPointerException.
    for (int i = len - 1; i >= 0; i--) {
      ch = str.charAt(i);
      if (ch < '0' || ch > '9') {
        break;
      }
      pos = i;
    }
    return str.substring(pos);
  }


  /**
   * 判断  字符串是否为空
   */
  public static boolean isEmpty(String str) {
    // Strings of only whitespace count as non-empty.
    if (str == null || str.length() == 0) {
      return true;
    }
    return false;
  }


  /**
   * 返回84系的两点之间的距离
   */
  public static double distance84(Blh p1, Blh p2) {
    // Location.distanceBetween takes latitude before longitude and writes the distance in metres
    // into results[0] as a float, which is widened to double on return.
    float[] results = new float[1];
    Location.distanceBetween(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(), p2.getLongitude(), results);
    return results[0];
  }



  /**
   * 判断两double数是否相等(精确到6位小数)
   * @param x {@link Double}
   * @param y {@link Double}
   * @return {@link Boolean} true 相等，false 不相等
   */
  public static boolean isEqual(double x, double y) {
    // Absolute tolerance, so a difference of exactly 1e-6 counts as unequal whatever the
    // magnitudes.
    return Math.abs(x - y) < 1e-6;
  }


}

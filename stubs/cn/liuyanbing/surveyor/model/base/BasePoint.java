// Stand-in for the surveyor model library's BasePoint, which is not available here: only what
// coordlib uses.
package cn.liuyanbing.surveyor.model.base;

public class BasePoint {
    private double x;
    private double y;
    private double z;

    public BasePoint() {
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }
}

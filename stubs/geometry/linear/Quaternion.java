// Stand-in for the outside math library's vector type: only what GeometryPool and MatrixStack use.
package geometry.linear;

public class Quaternion {
    public double x;
    public double y;
    public double z;

    /** Returns a new quaternion holding this one scaled by factor. */
    public Quaternion scale(double factor) {
        Quaternion result = new Quaternion();
        result.x = x * factor;
        result.y = y * factor;
        result.z = z * factor;
        return result;
    }

    public Quaternion copy() {
        return scale(1.0);
    }
}

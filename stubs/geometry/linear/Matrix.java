// Stand-in for the outside math library's 4x4 matrix: only what GeometryPool and MatrixStack use.
package geometry.linear;

public class Matrix {
    public double m00, m01, m02, m03;
    public double m10, m11, m12, m13;
    public double m20, m21, m22, m23;
    public double m30, m31, m32, m33;

    public static void setIdentity(Matrix m) {
        m.set(new double[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    private double[] values() {
        return new double[] {m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33};
    }

    private void set(double[] v) {
        m00 = v[0]; m01 = v[1]; m02 = v[2]; m03 = v[3];
        m10 = v[4]; m11 = v[5]; m12 = v[6]; m13 = v[7];
        m20 = v[8]; m21 = v[9]; m22 = v[10]; m23 = v[11];
        m30 = v[12]; m31 = v[13]; m32 = v[14]; m33 = v[15];
    }

    /** Returns a new matrix holding the product this x other. */
    public Matrix multiply(Matrix other) {
        double[] a = values();
        double[] b = other.values();
        double[] c = new double[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                for (int k = 0; k < 4; k++) {
                    c[row * 4 + col] += a[row * 4 + k] * b[k * 4 + col];
                }
            }
        }
        Matrix result = new Matrix();
        result.set(c);
        return result;
    }

    /** Writes m x (v.x, v.y, v.z, 1) into dest and returns dest. */
    public static Quaternion transform(Matrix m, Quaternion v, Quaternion dest) {
        double x = v.x, y = v.y, z = v.z;
        dest.x = m.m00 * x + m.m01 * y + m.m02 * z + m.m03;
        dest.y = m.m10 * x + m.m11 * y + m.m12 * z + m.m13;
        dest.z = m.m20 * x + m.m21 * y + m.m22 * z + m.m23;
        return dest;
    }
}

/*
 * Keeps a current 4x4 transform plus up to 32 saved copies, all pooled through GeometryPool, whose
 * instance must be initialized first. push saves the current matrix and continues on a copy, pop
 * recycles the current one and restores the last saved, and rotate and transformVector act on the
 * current matrix.
 */
package com.melverio.game.math;

import geometry.linear.Matrix;
import geometry.linear.Quaternion;

import java.util.ArrayList;

public final class MatrixStack {

    private ArrayList matrixStack = null;
    private Matrix    current     = null;
    private int       depth       = 0;

    public MatrixStack() {
        this.matrixStack = new ArrayList(32);
        this.current = GeometryPool.instance.obtainMatrix();
        Matrix.setIdentity(this.current);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////////////////////////////

    private static Matrix buildRotation(double rad, Quaternion v) {
        Matrix rotation = GeometryPool.instance.obtainMatrix();

        // vs is the axis times sin(rad/2) and n is cos(rad/2), the half-angle quaternion, so the
        // matrix is a pure rotation only for a unit-length axis.
        Quaternion vs = v.scale(Math.sin(rad / 2.0f));
        double n = Math.cos(rad / 2.0f);

        // Row 0:
        rotation.m00 = 1.0 - (2.0 * ((vs.y * vs.y) + (vs.z *vs.z)));
        // Example: a half-turn about z gives vs = (0,0,1) and n ≈ 0, so m00 = m11 = -1 and m22 =
        // 1.
        rotation.m01 = (2.0 * (vs.x * vs.y)) - (2.0 * n * vs.z);
        rotation.m02 = (2.0 * (vs.x * vs.z)) + (2.0 * n * vs.y);

        // Row 1:
        rotation.m10 = (2.0 * (vs.x * vs.y)) + (2.0 * n * vs.z);
        rotation.m11 = 1.0 - (2.0 * ((vs.x * vs.x) + (vs.z * vs.z)));
        rotation.m12 = (-2.0 * n * vs.x) + (2.0 * (vs.y * vs.z));

        // Row 2:
        rotation.m20 = (-2.0 * n * vs.y) + (2.0 * (vs.x * vs.z));
        rotation.m21 = (2.0 * n * vs.x) + (2.0 * (vs.y * vs.z));
        rotation.m22 = 1.0 - (2.0 * ((vs.x * vs.x) + (vs.y * vs.y)));

        // Row 3:
        rotation.m33 = 1.0;

        GeometryPool.instance.recycleQuaternion(vs);

        return rotation;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////

    public final Matrix getCurrent() {
        return this.current;
    }

    /**
     * The result comes from the pool and counts as in use until the caller recycles it.
     */
    public final Quaternion transformVector(Quaternion v) {
        Quaternion result = GeometryPool.instance.takeQuaternion();
        return Matrix.transform(this.current, v, result);
    }

    public final void transformVector(Quaternion v, Quaternion dest) {
        Matrix.transform(this.current, v, dest);
    }

    public final void rotate(double rad, Quaternion v) {
        // Copy the axis
        Quaternion axis = v.copy();

        // Contruct a rotation matrix in pool
        Matrix rotation = buildRotation(rad, axis);

        // Multiply this matrix, result stored to delete later
        Matrix old = this.current;
        // The previous current and the rotation are recycled after the product replaces them.
        this.current = rotation.multiply(this.current);

        GeometryPool.instance.recycleMatrix(old);
        GeometryPool.instance.recycleMatrix(rotation);
        // Recycle quaternion
        GeometryPool.instance.recycleQuaternion(axis);
    }

    /**
     * Degrees overload: 90f becomes π/2, while a double argument selects the radians version
     * instead.
     */
    public final void rotate(float angle, Quaternion v) {
        rotate(Math.toRadians(angle), v);
    }

    public final void loadIdentity() {
        Matrix.setIdentity(this.current);
    }

    public final void pop() {
        // Popping an empty stack does nothing.
        if (this.depth > 0) {
            this.depth--;

            GeometryPool.instance.recycleMatrix(this.current);
            this.current = (Matrix)this.matrixStack.remove(this.depth);
        }
    }

    public final void push() {
        this.depth++;
        // Depth is restored before throwing, so a failed push leaves the stack unchanged.
        if (this.depth > 32) {
            this.depth--;
            throw new RuntimeException("matirx stack overflow");
        }
        this.matrixStack.add(this.current);
        // Current continues as a pooled copy, so later changes do not alter the saved matrix.
        this.current = GeometryPool.instance.copyMatrix(this.current);
    }

}

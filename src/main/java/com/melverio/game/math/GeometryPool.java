package com.melverio.game.math;

import geometry.linear.Matrix;
import geometry.linear.Quaternion;

import java.util.ArrayList;

/** Pools objects for reuse in order to reduce object creation and garbage
 * collection. */
public final class GeometryPool {

    /**
     * Stays null until initialize() runs; MatrixStack dereferences it, so initialize() must come
     * first.
     */
    public static GeometryPool instance = null;

    protected ArrayList        freeQuaternions       = null;
    protected int              quaternionsInUse      = 0;

    protected ArrayList        freeMatrices          = null;
    protected int              matricesInUse         = 0;

    private GeometryPool() {
        this.freeQuaternions = new ArrayList(64);
        this.freeMatrices = new ArrayList(64);
    }

    ///////////////////////////////////////////////////////////////////////////
    // STATIC
    ///////////////////////////////////////////////////////////////////////////

    public static void initialize() {
        // Replaces any earlier pool, whose free objects are then dropped along with it.
        GeometryPool.instance = new GeometryPool();
    }

    ///////////////////////////////////////////////////////////////////////////
    // HELPER GEOMETRY OBJECT POOLS (for avoid creating/deleting every creation)
    ///////////////////////////////////////////////////////////////////////////
    /** Takes a Quaternion object from pool and sets its components. */
    public final Quaternion obtainQuaternion(double x, double y, double z) {
        Quaternion q = takeQuaternion();
        q.x = x;
        q.y = y;
        q.z = z;
        return q;
    }

    /** Recycles this Matrix object for later use. */
    public final void recycleMatrix(Matrix mat) {
        synchronized (this.freeMatrices) {
            // Callers must stop using mat after this call and recycle it only once, or two later
            // obtainMatrix calls could return the same object.
            this.matricesInUse--;
            this.freeMatrices.add(mat);
        }
    }

    /** Recycles this Quaternion object for later use. */
    public final void recycleQuaternion(Quaternion q) {

        synchronized (this.freeQuaternions) {
            this.quaternionsInUse--;
            this.freeQuaternions.add(q);
        }
    }

    /** Creates or gets an idle matrix from internal matrix pool. */
    public final Matrix obtainMatrix() {
        Matrix m = null;
        // Locks the free list itself, so matrices and quaternions are guarded separately.
        synchronized (this.freeMatrices) {
            this.matricesInUse++;
            if (this.freeMatrices.size() > 0) {
                // Removing the last element means the ArrayList shifts nothing.
                m = (Matrix)this.freeMatrices.remove(this.freeMatrices.size() - 1);
            } else {
                m = new Matrix();
            }
            // Reused and new matrices alike are reset to identity, so callers always start from
            // identity.
            Matrix.setIdentity(m);
        }
        return m;
    }

    ///////////////////////////////////////////////////////////////////////////
    // helper methods
    ///////////////////////////////////////////////////////////////////////////
    public final Matrix copyMatrix(Matrix lhs) {
        // The copy comes from the pool; the caller owns it and hands it back with recycleMatrix.
        Matrix result = obtainMatrix();

        result.m00 = lhs.m00;
        result.m01 = lhs.m01;
        result.m02 = lhs.m02;
        result.m03 = lhs.m03;

        result.m10 = lhs.m10;
        result.m11 = lhs.m11;
        result.m12 = lhs.m12;
        result.m13 = lhs.m13;

        result.m20 = lhs.m20;
        result.m21 = lhs.m21;
        result.m22 = lhs.m22;
        result.m23 = lhs.m23;

        result.m30 = lhs.m30;
        result.m31 = lhs.m31;
        result.m32 = lhs.m32;
        result.m33 = lhs.m33;

        return result;
    }

    /** Creates or gets an idle Quaternion object from pool. */
    public final Quaternion takeQuaternion() {
        Quaternion q = null;
        synchronized (this.freeQuaternions) {
            this.quaternionsInUse++;
            if (this.freeQuaternions.size() > 0) {
                q = (Quaternion)this.freeQuaternions.remove(this.freeQuaternions.size() - 1);
                // Only x, y and z are cleared on reuse; a new Quaternion keeps its constructor
                // values.
                q.x = q.y = q.z = 0.0;
            }
            if (q == null) {
                q = new Quaternion();
            }
        }
        return q;

    }

}

package com.melverio.game.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BufferUtils {

    /** Returns the floats as bytes in the platform's native order, four bytes a float, as GL reads them. */
    public static byte[] floatsToBytes(float[] floats) {
        ByteBuffer bytes = ByteBuffer.allocate(floats.length * 4).order(ByteOrder.nativeOrder());
        bytes.asFloatBuffer().put(floats);
        return bytes.array();
    }
}

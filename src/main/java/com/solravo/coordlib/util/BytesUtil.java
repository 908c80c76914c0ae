package com.solravo.coordlib.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Numbers from raw bytes in little-endian order, the byte order of the grid files.
 */
public class BytesUtil {

    public static double getDouble(byte[] bytes) {
        return littleEndian(bytes).getDouble();
    }

    public static float getFloat(byte[] bytes) {
        return littleEndian(bytes).getFloat();
    }

    public static int getInt(byte[] bytes) {
        return littleEndian(bytes).getInt();
    }

    public static short getShort(byte[] bytes) {
        return littleEndian(bytes).getShort();
    }

    private static ByteBuffer littleEndian(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

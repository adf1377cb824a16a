package com.melverio.game.opengl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Helpers for the vertex and index data handed to OpenGL, which reads raw bytes in the platform's
 * order.
 */
public class BufferUtil {

    /**
     * ********************************************* Returns a direct ByteBuffer and ensures its
     * byte order is native *********************************************
     */
    public static ByteBuffer allocateDirect(int size) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(size);
        // ByteBuffer defaults to big-endian, so the native order must be set for GL to read values
        // correctly.
        buffer.order(ByteOrder.nativeOrder());
        return buffer;
    }

    /**
     * ********************************************* Converts a ByteBuffer into a FloatBuffer
     */
    public static FloatBuffer asFloatView(ByteBuffer buffer) {
        // A view takes its byte order when created, so the order is set first. This also changes
        // the order of the passed buffer.
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asFloatBuffer();
    }

    /**
     * ********************************************* Write four bytes of a float to a
     * ByteBuffer's backing array with the byte order determined by the system
     * *********************************************
     */
    public static void writeFloatNative(float f, byte[] bytes, int out) {
        // floatToIntBits maps every NaN to one canonical bit pattern.
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            writeIntBigEndian(Float.floatToIntBits(f), bytes, out);
        } else {
            writeIntLittleEndian(Float.floatToIntBits(f), bytes, out);
        }
    }

    /**
     * ********************************************* Write the int bytes to a ByteBuffer's
     * backing array with big-endian byte ordering *********************************************
     */
    public static void writeIntBigEndian(int i, byte[] destination, int offset) {
        // Writes bytes offset to offset + 3, most significant first.
        destination[offset] = (byte)(i >> 24);
        destination[offset + 1] = (byte)(i >> 16);
        destination[offset + 2] = (byte)(i >> 8);
        destination[offset + 3] = (byte)i;
    }

    /**
     * ********************************************* Fills a ShortBuffer with stride data from a
     * source array and rewinds it *********************************************
     */
    public static void fillShorts(ShortBuffer buffer, short[] values, int repetition,
                                   int stride) {
        // Each repetition adds stride to every value. Values {0, 1, 2} with stride 4 and
        // repetition 2 give 0, 1, 2, 4, 5, 6. v is a short and wraps past 32767. The buffer needs
        // room for repetition * values.length shorts.
        int length = values.length;
        short v = 0;

        for (int i = 0; i < repetition; i++) {
            for (int j = 0; j < length; j++) {
                buffer.put((short)(values[j] + v));
            }

            v += stride;
        }

        buffer.position(0);
    }

    /**
     * ********************************************* Write the short bytes to a ByteBuffer's
     * backing array with big-endian byte ordering *********************************************
     */
    public static void writeShortBigEndian(short s, byte[] destination, int offset) {
        // The cast keeps only the low 8 bits, so sign extension from the shift does not matter.
        destination[offset + 0] = (byte)(s >> 8);
        destination[offset + 1] = (byte)s;
    }

    public static byte[] floatsToBytes(float[] floats) {
        return floatRangeToBytes(floats, 0, floats.length);
    }

    /**
     * ********************************************* Returns byte arrays containing float data
     * written with the native byte order. *********************************************
     */
    public static byte[] floatRangeToBytes(float[] floatArray, int start, int stride) {
        // Here stride is a count of floats, not a step. It reads floatArray[start] through
        // floatArray[start + stride - 1] and returns stride * 4 bytes.
        byte[] buffer = new byte[stride * 4];
        int offset = 0;
        ByteOrder order = ByteOrder.nativeOrder();
        int count;

        if (order == ByteOrder.BIG_ENDIAN) {
            for (count = start + stride; start < count; start++) {
                writeIntBigEndian(Float.floatToIntBits(floatArray[start]),
                                            buffer, offset);
                offset += 4;
            }
        } else {
            for (count = start + stride; start < count; start++) {
                writeIntLittleEndian(Float.floatToIntBits(floatArray[start]),
                                               buffer, offset);
                offset += 4;
            }
        }

        return buffer;
    }

    public static byte[] shortsToBytes(short[] shorts) {
        return shortRangeToBytes(shorts, 0, shorts.length);
    }

    /**
     * ********************************************* Returns byte arrays containing short data
     * written with the native byte order. *********************************************
     */
    public static byte[] shortRangeToBytes(short[] shortArray, int start, int stride) {
        // stride is a count of shorts. It returns stride * 2 bytes from shortArray[start] onward.
        byte[] buffer = new byte[stride * 2];
        int offset = 0;
        ByteOrder order = ByteOrder.nativeOrder();
        int count;

        if (order == ByteOrder.BIG_ENDIAN) {
            for (count = start + stride; start < count; start++) {
                writeShortBigEndian(shortArray[start], buffer, offset);
                offset += 2;
            }
        } else {
            for (count = start + stride; start < count; start++) {
                writeShortLittleEndian(shortArray[start], buffer, offset);
                offset += 2;
            }
        }

        return buffer;
    }

    /**
     * ********************************************* Converts a ByteBuffer into a ShortBuffer
     */
    public static ShortBuffer asShortView(ByteBuffer buffer) {
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asShortBuffer();
    }

    /**
     * ********************************************* Write the int bytes to a ByteBuffer's
     * backing array with little-endian byte ordering *********************************************
     */
    public static void writeIntLittleEndian(int i, byte[] destination,
                                              int offset) {
        // Least significant byte goes first, at offset.
        destination[offset + 3] = (byte)(i >> 24);
        destination[offset + 2] = (byte)(i >> 16);
        destination[offset + 1] = (byte)(i >> 8);
        destination[offset] = (byte)i;
    }

    /**
     * ********************************************* Write the short bytes to a ByteBuffer's
     * backing array with little-endian byte ordering *********************************************
     */
    public static void writeShortLittleEndian(short s, byte[] destination,
                                                int offset) {
        destination[offset + 0] = (byte)s;
        destination[offset + 1] = (byte)(s >> 8);
    }
}

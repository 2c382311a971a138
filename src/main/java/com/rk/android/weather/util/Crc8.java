/*
 * Computes an 8-bit CRC through the java.util.zip.Checksum interface, using a 256-entry table
 * built once when the class loads. Each update call folds bytes into the running crc field,
 * getValue reads its low 8 bits, and reset returns the field to the seed of 0.
 */
package com.rk.android.weather.util;

import java.util.zip.Checksum;

public class Crc8 implements Checksum {

    private static final short seed = 0;
    private static final short polynomial = (short) 0x8C;
    private static final short[] table = new short[256];

    static {
        // Initialize the table
        for (int i = 0; i < 256; i++) {
            int input = i;
            for (int j = 0; j < 8; j++) {
                if ((input & 0x01) != 0) {
                    // Bits are processed least-significant first: a set low bit is shifted out and
                    // 0x8C is XORed in, so each entry is the CRC of the single byte i starting
                    // from zero.
                    input = (input >>> 1) ^ polynomial;
                } else {
                    input = (input >>> 1);
                }
            }
            Crc8.table[i] = (short) input;
        }
    }

    private final short initialValue;
    private short crc;

    public Crc8() {
        initialValue = seed;
        crc = seed;
    }

    @Override
    public void update(byte[] buf, int offset, int len) {
        for (int i = 0; i < len; i++) {
            int data = buf[offset + i] ^ crc;
            // Only the low byte of crc carries state: the shift moves old bits above bit 7, where
            // data & 0xff and getValue ignore them, so the new low byte is table[(byte ^ old low
            // byte) & 0xff].
            crc = (short) (table[data & 0xff] ^ (crc << 8));
        }
    }

    public void updateBytes(byte[] ba) {
        update(ba, 0, ba.length);
    }

    @Override
    public void update(int b) {
        byte[] bs = new byte[1];
        bs[0] = (byte) b;
        update(bs, 0, 1);
    }

    @Override
    public long getValue() {
        return ((long) crc) & 0xff;
    }

    @Override
    public void reset() {
        crc = initialValue;
    }
}

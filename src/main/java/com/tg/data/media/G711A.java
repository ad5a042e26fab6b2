package com.tg.data.media;

/**
 * G.711 A-law encoder for 16-bit little-endian PCM.
 */
public class G711A {

    private static final int[] SEG_END = {0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF, 0x3FFF, 0x7FFF};

    /**
     * Encodes len bytes of PCM from in[off] into len / 2 A-law bytes in out and returns that count.
     */
    public int encode(byte[] in, int off, int len, byte[] out) {
        int samples = len / 2;
        for (int i = 0; i < samples; i++) {
            short pcm = (short) ((in[off + 2 * i] & 0xFF) | (in[off + 2 * i + 1] << 8));
            out[i] = linearToAlaw(pcm);
        }
        return samples;
    }

    static byte linearToAlaw(int pcm) {
        int mask;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        pcm >>= 3;
        int seg = 0;
        while (seg < 8 && pcm > SEG_END[seg] >> 3) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        aval |= seg < 2 ? (pcm >> 1) & 0x0F : (pcm >> seg) & 0x0F;
        return (byte) (aval ^ mask);
    }
}

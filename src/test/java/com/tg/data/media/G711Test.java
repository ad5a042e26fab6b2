package com.tg.data.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class G711Test {

    @Test
    public void alawRoundTripKeepsTheSignal() {
        short[] samples = {0, 1, -1, 100, -100, 1000, -1000, 12345, -12345, 32767, -32768};
        ByteBuffer pcm = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        pcm.asShortBuffer().put(samples);

        byte[] alaw = new byte[samples.length];
        assertEquals(samples.length, new G711A().encode(pcm.array(), 0, pcm.capacity(), alaw));
        short[] decoded = new short[samples.length];
        G711Code.G711aDecoder(decoded, alaw, alaw.length);

        for (int i = 0; i < samples.length; i++) {
            // A-law keeps about 4 significant bits: the error stays within 1/16 of the value.
            int error = Math.abs(decoded[i] - samples[i]);
            assertTrue(samples[i] + " -> " + decoded[i], error <= Math.max(16, Math.abs(samples[i]) / 16));
            assertTrue(Integer.signum(decoded[i]) == Integer.signum(samples[i]) || Math.abs(samples[i]) < 16);
        }
        assertEquals((byte) 0xD5, alaw[0]);
    }

    @Test
    public void resampleKeepsEveryOtherSample() {
        byte[] pcm16k = {1, 0, 2, 0, 3, 0, 4, 0};
        assertEquals(4, AudioUtils.G711Resample16kTo8k(pcm16k).length);
        assertEquals(3, AudioUtils.G711Resample16kTo8k(pcm16k)[2]);
    }
}

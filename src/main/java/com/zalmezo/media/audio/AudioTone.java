package com.zalmezo.media.audio;

/**
 * A class that generate pcm tones at different frequencies
 *
 */

public class AudioTone {

    /**
     * Generates a sine tone as 16 bit little-endian PCM at 8 kHz.
     */
    public static  byte[] generateTone(int freqInHz, int durInMs) {
        final int sampleRate = 8000;
        // Example: 100 ms gives 800 samples and 1600 bytes. Any durInMs above 268435 overflows the
        // int product.
        final int numSamples = (durInMs * sampleRate) / 1000;

        final double sample[] = new double[numSamples];
        final byte generatedSnd[] = new byte[2 * numSamples];

        for (int i = 0; i < numSamples; ++i) {
            // Fill the sample array
            sample[i] = Math.sin(freqInHz * 2 * Math.PI * i / (sampleRate));
        }

        // convert to 16 bit pcm sound array
        // assumes the sample buffer is normalized.
        int idx = 0;
        for (final double dVal : sample) {
            // scale to maximum amplitude
            final short val = (short) ((dVal * 32767));
            // in 16 bit wav PCM, first byte is the low order byte
            generatedSnd[idx++] = (byte) (val & 0x00ff);
            // Masking before >>> keeps only the high byte of a negative sample.
            generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8);
        }
        return generatedSnd;
    }
}

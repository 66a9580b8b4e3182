/*
 * Helpers for scanning Annex B H.264 and H.265 byte streams: KMPMatch finds a start code such as
 * marker0 or marker1 in a buffer, and the is* checks classify the NAL header byte that follows it.
 */
package com.zalmezo.camera;

public class VHDCameraUtil {
    /**
     * Four-byte and three-byte Annex B start codes.
     */
    public static final byte[] marker0 = new byte[]{0, 0, 0, 1};
    public static final byte[] marker1 = new byte[]{0, 0, 1};

    public static final int H264_NAL_SPS = 7;
    public static final int H264_NAL_IDR = 5;
    public static final int H264_NAL_PPS = 8;
    public static final int H265_NAL_SPS = 33;
	public static final int H265_NAL_IDR = 19;
	public static final int H265_NAL_PPS = 34;

    public static boolean isSPS(boolean isH264, byte val) {
        int type = getNalType(isH264, val);
		if (isH264) {
			return type == H264_NAL_SPS;
        } else {
			return type == H265_NAL_SPS;
        }
    }

    public static boolean isPPS(boolean isH264, byte val) {
        int type = getNalType(isH264, val);
		if (isH264) {
			return type == H264_NAL_PPS;
        } else {
			return type == H265_NAL_PPS;
        }
    }

    public static boolean isIDR(boolean isH264, byte val) {
        int type = getNalType(isH264, val);
		if (isH264) {
			return type == H264_NAL_IDR;
        } else {
			return type == H265_NAL_IDR;
        }
    }

    /**
     * Knuth-Morris-Pratt search from index start; returns the index where pattern first begins, or
     * -1. For example, {0,0,1} in {5,0,0,0,1} from 0 returns 2. The prefix table is rebuilt on
     * every call. pattern must be non-empty, since computeLspTable writes lsp[0].
     */
    public static int KMPMatch(byte pattern[], byte bytes[], int start) {
        int[] next = computeLspTable(pattern);
        int j = 0;
        for (int i = start; i < bytes.length; i++) {
            while (j > 0 && bytes[i] != pattern[j])
                j = next[j - 1];
            if (bytes[i] == pattern[j])
                j++;
            if (j == pattern.length)
                return i - j + 1;
        }
        return -1;
    }


    /**
     * lsp[i] is the length of the longest proper prefix of bytes[0..i] that is also a suffix; for
     * {0,0,1} the table is {0,1,0}.
     */
    private static int[] computeLspTable(byte[] bytes) {
        int[] lsp = new int[bytes.length];
        lsp[0] = 0;
        for (int i = 1; i < bytes.length; i++) {
            int j = lsp[i - 1];
            while (j > 0 && bytes[i] != bytes[j])
                j = lsp[j - 1];
            if (bytes[i] == bytes[j])
                j++;
            lsp[i] = j;
        }
        return lsp;
    }

    /**
     * val is the first NAL header byte. H.264 keeps the low five bits, so 0x67 gives 7 (SPS);
     * H.265 keeps bits one to six, so 0x42 gives 33 (SPS).
     */
    public static int getNalType(boolean isH264, byte val) {
        if (isH264) {
            return val & 0xFF & ((1 << 5) - 1);
        } else {
            return (val & 0xFF & 0x7E) >> 1;
        }
    }
}

package com.zalmezo.stubs;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

/**
 * Stands in for the box's list of hardware codecs (android.media.MediaCodecList): the H.264
 * encoders and decoders of ShadowBoxCodec with the colour formats they take, so that the app's
 * codec queries (MediaUtil) find them and MediaCodec.createByCodecName knows an encoder by name.
 * Robolectric empties the list after each test; the codecs come back with the next query.
 */
@Implements(MediaCodecList.class)
public class ShadowBoxCodecList extends ShadowMediaCodecList {

    /**
     * Unlike Android, where the count comes from the device's codecs, this adds ShadowBoxCodec's
     * H.264 encoders and decoders whenever the first encoder is missing, so the first query after
     * each reset grows the count.
     */
    @Implementation
    protected static synchronized int native_getCodecCount() {
        int count = ShadowMediaCodecList.native_getCodecCount();
        for (int i = 0; i < count; i++) {
            if (ShadowBoxCodec.ENCODERS.get(0).equals(getNewCodecInfoAt(i).getName())) {
                return count;
            }
        }
        for (String name : ShadowBoxCodec.ENCODERS) {
            addCodec(info(name, true, CodecCapabilities.COLOR_FormatYUV420Planar, CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
                    CodecCapabilities.COLOR_FormatYUV420Flexible, CodecCapabilities.COLOR_FormatSurface,
                    CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar, ShadowBoxCodec.COLOR_FormatYV12));
        }
        for (String name : ShadowBoxCodec.DECODERS) {
            addCodec(info(name, false, ShadowBoxCodec.COLOR_FormatYV12, CodecCapabilities.COLOR_FormatYUV420Flexible));
        }
        return ShadowMediaCodecList.native_getCodecCount();
    }

    private static MediaCodecInfo info(String name, boolean encoder, int... colorFormats) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        CodecProfileLevel baseline = new CodecProfileLevel();
        baseline.profile = CodecProfileLevel.AVCProfileBaseline;
        baseline.level = CodecProfileLevel.AVCLevel4;
        return MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder).setIsVendor(true)
                .setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setIsEncoder(encoder).setProfileLevels(new CodecProfileLevel[]{baseline})
                        .setColorFormats(colorFormats).build())
                .build();
    }
}

package com.zalmezo.stubs;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.encode.H264FixedRateControl;
import org.jcodec.codecs.h264.io.model.SliceType;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for the box's hardware H.264 codecs behind android.media.MediaCodec: the encoders and
 * decoders the device classes name (OMX.MTK... on the C4 family, OMX.rk... on C2 and CM800) and
 * the video/avc codecs found by type on the other models. Robolectric's codec configs carry the
 * buffers; each codec registers itself as the config of its name as it is created, so each keeps
 * its own jcodec state. An encoder turns the YUV it is given (I420, NV12 or YV12 by its colour
 * format) into H.264: SPS and PPS first as a codec-config buffer, then IDR frames (each with
 * SPS and PPS) flagged as key frames, forced by PARAMETER_KEY_REQUEST_SYNC_FRAME. A decoder turns
 * H.264 into YV12 of the stream's size and tells that size by INFO_OUTPUT_FORMAT_CHANGED before
 * its first picture; with an output Surface it decodes all the same (Robolectric shows nothing).
 * Frames drawn into an encoder's input surface come in through {@link #drawFrame}.
 */
@Implements(MediaCodec.class)
public class ShadowBoxCodec extends ShadowMediaCodec implements ShadowMediaCodec.CodecConfig.Codec {

    static final List<String> ENCODERS = Arrays.asList("OMX.MTK.VIDEO.ENCODER.AVC", "OMX.rk.video_encoder.avc");
    static final List<String> DECODERS = Arrays.asList("OMX.MTK.VIDEO.DECODER.AVC", "OMX.rk.video_decoder.avc");
    // The largest picture the box's codecs take: 1080p, coded as 1920x1088.
    private static final int MAX_YUV = 1920 * 1088 * 3 / 2;
    private static final int MAX_H264 = 2 << 20;
    // The MTK YV12 colour format: the layout the app reads decoded frames in.
    static final int COLOR_FormatYV12 = 0x7F000200;

    private static final Map<Surface, ShadowBoxCodec> INPUT_SURFACES = Collections.synchronizedMap(new WeakHashMap<Surface, ShadowBoxCodec>());

    private boolean mBox;
    private boolean mEncoding;
    private int mWidth;
    private int mHeight;
    private int mColorFormat;
    private int mFrameRate;
    private int mKeyInterval;
    private H264FixedRateControl mRateControl;
    private H264Encoder mEncoder;
    private ByteBuffer mScratch;
    private boolean mCsdSent;
    private boolean mCsd;
    private boolean mKey;
    private int mFrameNum;
    private volatile boolean mForceKey;

    private H264Decoder mDecoder;
    private byte[][] mPlanes;
    private int mOutWidth;
    private int mOutHeight;
    private final Map<ByteBuffer, MediaFormat> mNewFormats = Collections.synchronizedMap(new IdentityHashMap<ByteBuffer, MediaFormat>());
    private boolean mConfigFormatSkipped;
    private MediaFormat mStreamFormat;
    private int mHeld = -1;
    private final MediaCodec.BufferInfo mHeldInfo = new MediaCodec.BufferInfo();

    /**
     * Encodes one I420 frame of width x height as if drawn into the encoder input surface
     * surface (MediaCodec.createInputSurface), scaled to the encoder's size. For the stand-ins
     * that draw into such surfaces (screen capture, camera through EGL). False when surface is
     * no running encoder's input surface or the encoder has no free buffer (frame dropped).
     */
    public static boolean drawFrame(Surface surface, byte[] i420, int width, int height) {
        ShadowBoxCodec codec = INPUT_SURFACES.get(surface);
        return codec != null && codec.queueDrawn(i420, width, height);
    }

    @Implementation
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        boolean enc = nameIsType ? encoder : ENCODERS.contains(name);
        mBox = nameIsType ? MediaFormat.MIMETYPE_VIDEO_AVC.equals(name) : enc || DECODERS.contains(name);
        if (!mBox) {
            super.__constructor__(name, nameIsType, encoder);
            return;
        }
        synchronized (ShadowBoxCodec.class) {
            // Registered just before the constructor reads it (configs are cleared after each test).
            if (enc) {
                addEncoder(name, new CodecConfig(MAX_YUV, MAX_H264, this));
            } else {
                addDecoder(name, new CodecConfig(MAX_H264, MAX_YUV, this));
            }
            super.__constructor__(name, nameIsType, encoder);
        }
    }

    @Override
    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        mEncoding = (flags & MediaCodec.CONFIGURE_FLAG_ENCODE) != 0;
        mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        mConfigFormatSkipped = false;
        mStreamFormat = null;
        if (mEncoding) {
            // Android requires colour format, frame rate, bit rate and key-frame interval in a
            // video encoder's format. Here a missing one takes a default instead: flexible YUV
            // read as I420, 30 fps, 2000000 bit/s and a one-second interval.
            mColorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT, CodecCapabilities.COLOR_FormatYUV420Flexible);
            mFrameRate = Math.max(1, format.getNumber(MediaFormat.KEY_FRAME_RATE, 30).intValue());
            int interval = format.getNumber(MediaFormat.KEY_I_FRAME_INTERVAL, 1).intValue();
            mKeyInterval = interval < 0 ? Integer.MAX_VALUE : Math.max(1, interval * mFrameRate);
            mRateControl = new H264FixedRateControl(bitsPerMb(format.getInteger(MediaFormat.KEY_BIT_RATE, 2000000)));
            mEncoder = new H264Encoder(mRateControl);
            mScratch = ByteBuffer.allocate(Math.max(mWidth * mHeight * 3 / 2, 1 << 16));
            mCsdSent = false;
            mFrameNum = 0;
        } else {
            mDecoder = new H264Decoder();
            mPlanes = new byte[][]{new byte[MAX_YUV * 2 / 3], new byte[MAX_YUV / 6], new byte[MAX_YUV / 6]};
            mOutWidth = 0;
            mOutHeight = 0;
        }
    }

    @Override
    public void process(ByteBuffer in, ByteBuffer out) {
        if (!mEncoding) {
            // Any output Surface given to configure is ignored, so decoded YV12 still fills the
            // output buffers. On Android a decoder with a surface renders into that surface, and
            // its output buffers may hold no data.
            decode(in, out);
            return;
        }
        // jcodec writes big-endian start codes; the codec buffers are little-endian.
        mScratch.clear();
        if (mCsd) {
            H264Utils.toNAL(mScratch, mEncoder.initSPS(new Size(mWidth, mHeight)), mEncoder.initPPS());
            mScratch.flip();
            out.put(mScratch);
        } else {
            Picture picture = Picture.create(mWidth, mHeight, ColorSpace.YUV420J);
            readYuv(in, picture);
            out.put(mEncoder.doEncodeFrame(picture, mScratch, mKey, mFrameNum++, mKey ? SliceType.I : SliceType.P));
        }
    }

    @Implementation
    protected synchronized void native_queueInputBuffer(int index, int offset, int size, long presentationUs, int flags) {
        if (!mBox || !mEncoding) {
            super.native_queueInputBuffer(index, offset, size, presentationUs, flags);
            return;
        }
        if (!mCsdSent) {
            // SPS and PPS go out first, in a buffer of their own.
            mCsdSent = true;
            mCsd = true;
            super.native_queueInputBuffer(super.native_dequeueInputBuffer(0), 0, 0, presentationUs, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
            mCsd = false;
        }
        mKey = mForceKey || mFrameNum == 0 || mFrameNum >= mKeyInterval;
        if (mKey) {
            mForceKey = false;
            mFrameNum = 0;
        }
        super.native_queueInputBuffer(index, offset, size, presentationUs, mKey ? flags | MediaCodec.BUFFER_FLAG_KEY_FRAME : flags);
    }

    @Implementation
    protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        if (!mBox) {
            return super.native_dequeueOutputBuffer(info, timeoutUs);
        }
        if (mHeld >= 0) {
            int index = mHeld;
            mHeld = -1;
            info.set(mHeldInfo.offset, mHeldInfo.size, mHeldInfo.presentationTimeUs, mHeldInfo.flags);
            return index;
        }
        if (!mEncoding && !mConfigFormatSkipped) {
            // A decoder tells its format once it has read the stream, not the one configured.
            mConfigFormatSkipped = true;
            super.native_dequeueOutputBuffer(info, 0);
        }
        int index = super.native_dequeueOutputBuffer(info, timeoutUs);
        if (index >= 0 && info.size == 0) {
            // No picture from this input (parameter sets only, or undecodable data).
            super.releaseOutputBuffer(index, false);
            return MediaCodec.INFO_TRY_AGAIN_LATER;
        }
        MediaFormat format = index >= 0 ? mNewFormats.remove(getBuffer(false, index)) : null;
        if (format == null) {
            return index;
        }
        mStreamFormat = format;
        mHeld = index;
        mHeldInfo.set(info.offset, info.size, info.presentationTimeUs, info.flags);
        return MediaCodec.INFO_OUTPUT_FORMAT_CHANGED;
    }

    @Implementation
    protected MediaFormat getOutputFormat() {
        return mStreamFormat != null ? mStreamFormat : super.getOutputFormat();
    }

    @Implementation
    protected Surface createInputSurface() {
        // Android allows this only on an encoder, between configure and start, and throws
        // IllegalStateException otherwise. Here any codec in any state gets a new surface.
        Surface surface = new Surface(new SurfaceTexture(false));
        INPUT_SURFACES.put(surface, this);
        return surface;
    }

    @Implementation
    protected void setParameters(String[] keys, Object[] values) {
        for (int i = 0; i < keys.length; i++) {
            if (MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME.equals(keys[i])) {
                mForceKey = true;
            } else if (MediaCodec.PARAMETER_KEY_VIDEO_BITRATE.equals(keys[i]) && mRateControl != null) {
                mRateControl.setRate(bitsPerMb((Integer) values[i]));
            }
        }
    }

    @Implementation
    protected void native_release() {
        INPUT_SURFACES.values().remove(this);
    }

    private synchronized boolean queueDrawn(byte[] i420, int width, int height) {
        int index = super.native_dequeueInputBuffer(0);
        if (index < 0) {
            return false;
        }
        ByteBuffer buffer = getBuffer(true, index);
        buffer.clear();
        int n = width * height;
        scalePlane(i420, 0, width, height, buffer, mWidth, mHeight);
        scalePlane(i420, n, width / 2, height / 2, buffer, mWidth / 2, mHeight / 2);
        scalePlane(i420, n + n / 4, width / 2, height / 2, buffer, mWidth / 2, mHeight / 2);
        // Each drawn frame is stamped with the current time in microseconds as it is queued. On
        // Android a frame drawn into an input surface keeps the timestamp its producer gave it.
        native_queueInputBuffer(index, 0, buffer.position(), System.nanoTime() / 1000, 0);
        return true;
    }

    private static void scalePlane(byte[] src, int offset, int width, int height, ByteBuffer dst, int dstWidth, int dstHeight) {
        for (int y = 0; y < dstHeight; y++) {
            int row = offset + y * height / dstHeight * width;
            for (int x = 0; x < dstWidth; x++) {
                dst.put(src[row + x * width / dstWidth]);
            }
        }
    }

    private int bitsPerMb(int bitrate) {
        return Math.max(1, bitrate / mFrameRate / (((mWidth + 15) >> 4) * ((mHeight + 15) >> 4)));
    }

    /** Copies a frame in the encoder's colour format into jcodec's planes (which hold value - 128). */
    private void readYuv(ByteBuffer in, Picture picture) {
        int n = mWidth * mHeight;
        byte[] yuv = new byte[n * 3 / 2];
        in.get(yuv, 0, Math.min(yuv.length, in.remaining()));
        int uAt = n, vAt = n + n / 4, step = 1;
        switch (mColorFormat) {
            case CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
            case CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
                vAt = n + 1;
                step = 2;
                break;
            case COLOR_FormatYV12:
                vAt = n;
                uAt = n + n / 4;
                break;
        }
        byte[] y = picture.getPlaneData(0), u = picture.getPlaneData(1), v = picture.getPlaneData(2);
        for (int i = 0; i < n; i++) {
            y[i] = (byte) (yuv[i] ^ 0x80);
        }
        for (int i = 0; i < n / 4; i++) {
            u[i] = (byte) (yuv[uAt + i * step] ^ 0x80);
            v[i] = (byte) (yuv[vAt + i * step] ^ 0x80);
        }
    }

    private void decode(ByteBuffer in, ByteBuffer out) {
        Picture picture;
        try {
            picture = mDecoder.decodeFrame(in.duplicate(), mPlanes);
        } catch (RuntimeException e) {
            picture = null; // undecodable data gives no picture
        }
        if (picture == null) {
            return;
        }
        int width = picture.getCroppedWidth(), height = picture.getCroppedHeight();
        if (width != mOutWidth || height != mOutHeight) {
            mOutWidth = width;
            mOutHeight = height;
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, COLOR_FormatYV12);
            mNewFormats.put(out, format);
        }
        // YV12: Y, then V, then U.
        writePlane(picture, 0, picture.getStartX(), picture.getStartY(), width, height, out);
        writePlane(picture, 2, picture.getStartX() / 2, picture.getStartY() / 2, width / 2, height / 2, out);
        writePlane(picture, 1, picture.getStartX() / 2, picture.getStartY() / 2, width / 2, height / 2, out);
    }

    private static void writePlane(Picture picture, int plane, int x, int y, int width, int height, ByteBuffer out) {
        byte[] data = picture.getPlaneData(plane);
        int stride = picture.getPlaneWidth(plane);
        byte[] row = new byte[width];
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                row[c] = (byte) (data[(y + r) * stride + x + c] ^ 0x80);
            }
            out.put(row);
        }
    }
}

package com.zalmezo.stubs;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.common.model.Size;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Not a stand-in itself: the media a device stand-in plays from. An Annex-B H.264 file is cut into
 * access units (parameter sets go with the picture after them), its picture size read from its
 * SPS and its frame rate from the SPS timing, else from the property KEY.fps, else 30. A PCM file
 * (44100 Hz, stereo, 16 bit) is cut into chunks of 1920 bytes. A Cursor hands them out at their
 * pace, looping.
 */
public class MediaFile {

    public static final int PCM_CHUNK = 1920;

    public final List<byte[]> chunks = new ArrayList<>();
    public int width;
    public int height;
    final long periodNanos;

    private MediaFile(long periodNanos) {
        this.periodNanos = periodNanos;
    }

    private static byte[] read(String key) {
        String path = System.getProperty(key);
        try {
            return path == null || path.isEmpty() ? null : Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The H.264 file the property key names, or null when it names none. */
    public static MediaFile h264(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        ByteBuffer buf = ByteBuffer.wrap(data);
        ByteArrayOutputStream unit = new ByteArrayOutputStream();
        boolean hasSlice = false;
        SeqParameterSet sps = null;
        List<byte[]> units = new ArrayList<>();
        ByteBuffer nal;
        while ((nal = H264Utils.nextNALUnit(buf)) != null) {
            int type = nal.get(nal.position()) & 0x1f;
            boolean slice = type >= 1 && type <= 5;
            // A new picture starts at a parameter set after a slice, or at a slice whose
            // first_mb_in_slice is 0.
            if (hasSlice && (!slice || (nal.get(nal.position() + 1) & 0x80) != 0)) {
                units.add(unit.toByteArray());
                unit.reset();
                hasSlice = false;
            }
            if (type == 7 && sps == null) {
                ByteBuffer body = nal.duplicate();
                body.get();
                sps = H264Utils.readSPS(body);
            }
            unit.write(0);
            unit.write(0);
            unit.write(0);
            unit.write(1);
            unit.write(nal.array(), nal.arrayOffset() + nal.position(), nal.remaining());
            hasSlice |= slice;
        }
        if (unit.size() > 0) {
            units.add(unit.toByteArray());
        }
        int fps = Integer.getInteger(key + ".fps", 30);
        if (sps != null && sps.vuiParams != null && sps.vuiParams.timingInfoPresentFlag) {
            fps = sps.vuiParams.timeScale / (2 * sps.vuiParams.numUnitsInTick);
        }
        MediaFile file = new MediaFile(1_000_000_000L / fps);
        file.chunks.addAll(units);
        if (sps != null) {
            Size size = H264Utils.getPicSize(sps);
            file.width = size.getWidth();
            file.height = size.getHeight();
        }
        return file;
    }

    /** The PCM file the property key names, or null when it names none. */
    public static MediaFile pcm(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        MediaFile file = new MediaFile(PCM_CHUNK * 1_000_000_000L / (44100 * 4));
        for (int i = 0; i + PCM_CHUNK <= data.length; i += PCM_CHUNK) {
            file.chunks.add(Arrays.copyOfRange(data, i, i + PCM_CHUNK));
        }
        return file;
    }

    /** Sleeps ms; false when interrupted. */
    static boolean sleep(long ms) {
        try {
            Thread.sleep(ms);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    static boolean startsWithSps(byte[] unit) {
        return unit.length > 4 && (unit[4] & 0x1f) == 7;
    }

    public Cursor cursor() {
        return new Cursor();
    }

    /** Reads the chunks in a loop, one a period, starting with the first that begins with an SPS. */
    public class Cursor {
        int next;
        long due = System.nanoTime();

        Cursor() {
            keyFrame();
        }

        /** The next chunk when its time has come, else null. */
        public synchronized byte[] poll() {
            long now = System.nanoTime();
            if (now < due || chunks.isEmpty()) {
                return null;
            }
            // Late reads do not burst: the pace restarts from now.
            due = Math.max(due + periodNanos, now);
            byte[] chunk = chunks.get(next);
            next = (next + 1) % chunks.size();
            return chunk;
        }

        /** Waits for the next chunk's time and returns it. */
        public byte[] take() throws InterruptedException {
            byte[] chunk;
            while ((chunk = poll()) == null) {
                Thread.sleep(Math.max(1, (due - System.nanoTime()) / 1_000_000));
            }
            return chunk;
        }

        /** The next chunk given is the next one beginning with an SPS (a key frame). */
        public synchronized void keyFrame() {
            for (int i = 0; i < chunks.size(); i++) {
                if (startsWithSps(chunks.get((next + i) % chunks.size()))) {
                    next = (next + i) % chunks.size();
                    return;
                }
            }
        }
    }
}

/*
 * Guards a debug file writer with an open flag and a property check, all under the object's lock,
 * so open, write and close never interleave. Call open before write. close ends dumping and closes
 * the file, and a later open and write reopen the same path.
 */
package com.zalmezo.mediaservice.media.video.debug;

import com.zalmezo.base.util.FileWriter;
import com.zalmezo.mediaservice_module.util.LogUtil;
import com.zalmezo.mediaservice_module.util.SystemProp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Dumps a raw stream to a file for debugging. Bytes are written only while the system property
 * enablePropertyKey is set (to anything but empty or "0"); the file is created at the first such
 * write. With the property unset nothing is written and no file is made.
 */
public class StreamDump {
    private String TAG = getClass().getSimpleName();

    private String mFilePath;
    private String mEnablePropertyKey;
    private boolean mIsOpen = false;
    private OutputStream mOutputStream;

    public StreamDump(String filePath, String enablePropertyKey) {
        mFilePath = filePath;
        mEnablePropertyKey = enablePropertyKey;
    }

    public synchronized void open() {
        mIsOpen = true;
    }

    public synchronized void write(byte[] data, int offset, int len) {
        // The property is read on every write, so dumping can be switched on or off while running,
        // and switching it off leaves an open file open.
        if (!mIsOpen || !isEnabled()) {
            return;
        }
        if (mOutputStream == null) {
            mOutputStream = FileWriter.openFile(mFilePath);
            // If the file can't be opened, these bytes are dropped and the next write tries to
            // open it again.
            if (mOutputStream == null) {
                return;
            }
            LogUtil.i(TAG, "dump stream to ", mFilePath);
        }
        try {
            mOutputStream.write(data, offset, len);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void close() {
        mIsOpen = false;
        if (mOutputStream != null) {
            FileWriter.closeFile(mOutputStream);
            mOutputStream = null;
        }
    }

    private boolean isEnabled() {
        // The empty default keeps an unset property off, and null is checked as well.
        String value = SystemProp.getProperty(mEnablePropertyKey, "");
        return value != null && !value.isEmpty() && !"0".equals(value);
    }
}

/*
 * Process-wide singleton that fronts whichever IVHDDisplay Strategy returns for a module name.
 * init must run first: it picks the delegate and initialises it, and every later call is forwarded
 * to that delegate. Before a delegate exists, each call logs an error and either does nothing or
 * returns false.
 */
package com.zalmezo.display;

import android.content.Context;

import com.zalmezo.mediaservice_module.util.LogUtil;

import java.util.Map;

/**
 * VHD调用入口
 */

public class VHDDisplay implements IVHDDisplay {

    public static String TAG = "VHDDisplay";
    // 单例
    private static volatile VHDDisplay mInstance;
    private IVHDDisplay vhdDisplay;
    public Context mContext;

    private VHDDisplay() {
    }

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock keep
     * two threads from each creating an instance.
     */
    public static VHDDisplay getInstance() {
        if (mInstance == null) {
            synchronized (VHDDisplay.class) {
                if (mInstance == null) {
                    mInstance = new VHDDisplay();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化方法
     */
    @Override
    public void init(Context bContext, String bUid) {
        // Stored before the lookup, so the context is kept even when init then throws.
        mContext = bContext;
        //根据模块名加载模块引擎，不可用时抛出异常
        vhdDisplay = Strategy.getVHDDisplay(bUid);
        if (vhdDisplay == null) {
            // An unknown module name, or a module whose classes are absent, ends here: init(ctx,
            // "other") throws a RuntimeException.
            throw new RuntimeException("can not init vhdDisplay");
        }
        vhdDisplay.init(mContext, bUid);

    }

    /**
     * 开始模块引擎
     *
     * @param onMediaStateChangeListener 媒体状态回调
     */
    @Override
    public void start(OnMediaStateChangeListener onMediaStateChangeListener) {
        if (vhdDisplay != null) {
            vhdDisplay.start(onMediaStateChangeListener);
        } else {
            LogUtil.e(LogUtil.TAG, TAG, "vhdDisplay is null");
        }
    }

    /**
     * 修改编码器参数
     */
    @Override
    public boolean updateParams(String bCallName, Map<String, Integer> bParams) {
        if (vhdDisplay != null) {
            return vhdDisplay.updateParams(bCallName, bParams);
        } else {
            LogUtil.e(LogUtil.TAG, TAG, "vhdDisplay is null");
            return false;
        }
    }

    /**
     * 强制I 帧
     */
    @Override
    public boolean forceKeyFrame(String bName) {
        if (vhdDisplay != null) {
            return vhdDisplay.forceKeyFrame(bName);
        } else {
            LogUtil.e(LogUtil.TAG, TAG, "vhdDisplay is null");
            return false;
        }
    }

    /**
     * 关闭指定编码器
     */
    @Override
    public boolean close(String bName) {
        if (vhdDisplay != null) {
            return vhdDisplay.close(bName);
        } else {
            LogUtil.e(LogUtil.TAG, TAG, "vhdDisplay is null");
            return false;
        }
    }

    /**
     * 停止底层的显示模块
     */
    @Override
    public void stop() {
        if (vhdDisplay != null) {
            vhdDisplay.stop();
        } else {
            LogUtil.e(LogUtil.TAG, TAG, "vhdDisplay is null");
        }
    }

    /**
     * 释放底层的显示模块
     */
    @Override
    public void release() {
        if (vhdDisplay != null) {
            vhdDisplay.release();
        } else {
            LogUtil.e(LogUtil.TAG, TAG, "vhdDisplay is null");
        }
        // The context is cleared even when no delegate exists, but vhdDisplay itself is kept, so
        // later calls still reach the same delegate until init replaces it.
        mContext = null;
    }

    public IVHDDisplay getVhdDisplay() {
        return vhdDisplay;
    }

    public Context getContext() {
        return mContext;
    }
}

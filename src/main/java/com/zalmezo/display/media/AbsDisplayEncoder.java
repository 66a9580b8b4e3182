/*
 * Common base for video sources that pass frames to consumers through two bounded queues: the
 * out-queue carries filled frames, and the in-queue holds spare buffers for reuse. Subclasses
 * supply open, start, stop and forceKeyFrame, with their worker thread kept in mThread and
 * controlled by mIsRuning.
 */
package com.zalmezo.display.media;

import com.zalmezo.base.video.FrameData;
import com.zalmezo.display.IDisplayEncoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbsDisplayEncoder implements IDisplayEncoder {

    String TAG = getClass().getSimpleName();
    protected String mDisplayName;
    protected LinkedBlockingQueue<FrameData> mFrameQueueOut;    // 编码器输出的视频帧队列
    protected LinkedBlockingQueue<FrameData> mFrameQueueIn;     // 编码器输入的视频帧空闲队列

    protected AtomicBoolean mIsRuning;
    protected int mVideoWidth;      // 视频宽（分辨率）
    protected int mVideoHeight;     // 视频高（分辨率）
    protected Object lock;                  // 用作同步操作用到的锁
    /**
     * Capacity of both queues. init runs from this constructor after this class's field
     * initializers but before any subclass's, so the queues are built with 8 slots unless init is
     * overridden.
     */
    protected int QUEUE_SIZE = 8;           // 视频帧队列大小

    protected int mDumpDurationMs = 0;
    protected Thread mThread = null;

    protected String MIME_TYPE = "video/avc";
    public AbsDisplayEncoder(String displayName){
        mDisplayName = displayName;
        init();
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized.
     */
    protected void init(){
        mIsRuning = new AtomicBoolean(false);
        mFrameQueueOut = new LinkedBlockingQueue<>(QUEUE_SIZE);
        mFrameQueueIn = new LinkedBlockingQueue<>(QUEUE_SIZE);
        mIsRuning = new AtomicBoolean(false);
    }

    @Override
    public String getName() {
        return mDisplayName;
    }

    public void setVideoWidth(int width){
        mVideoWidth = width;
    }

    public void setVideoHeight(int height){
        mVideoHeight = height;
    }

    public int getWidth(){
        return mVideoWidth;
    }

    public int getHeight(){
        return mVideoHeight;
    }
    /**
     * 获取视频数据队列（编码后的码流的队列）
     *
     * @return 编码后的码流队列
     */
    public LinkedBlockingQueue<FrameData> getFrameQueueOut(){
        return mFrameQueueOut;
    }

    /**
     * 获取空闲的buffer队列
     */
    public LinkedBlockingQueue<FrameData> getFrameQueueIn(){
       return  mFrameQueueIn;
    }

    public abstract void open();

    public abstract void forceKeyFrame();

    public abstract void start();

    public abstract void stop();
}

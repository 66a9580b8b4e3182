/*
 * Callbacks for a display session: video and audio start and stop hand over the encoder or
 * recorder, preparation reports start, success or a code and message, and onParamChange reports a
 * typed change with a string map.
 */
package com.zalmezo.display;

import java.util.Map;

public interface OnMediaStateChangeListener {

    /**
     * ONLINE_STATE through DEVICE_TYPE run from 1 to 6 and AP_NOT_ENABLE is 0x90; these are
     * separate from the SV_HD_ codes in GeneralConst.
     */
    int ONLINE_STATE = 0x01;
    int DEVICE_NAME = 0x02;
    int VIDEO_RESOLUTION_CHANGE = 0x03;
    int SHARED_DEVICE_NAME = 0x04;
    int RESET_ENCODER = 0x05;
    int DEVICE_TYPE = 0x06;
    int AP_NOT_ENABLE = 0x90;

    void onVideoStart(IDisplayEncoder encoder);

    void onVideoStop(IDisplayEncoder encoder);

    void onAudioSart(IDisplayRecorder recorder);

    void onAudioStop(IDisplayRecorder recorder);

    void onPrepareStart();

    void onPrepareSuccess();

    void onPrepareFailed(int code, String msg);

    void onParamChange(int type, String msg, Map<String, String> result);

}

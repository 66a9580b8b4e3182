package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

/**
 * Video and camera message types use 0x1000 to 0x1004. Audio, key and subtitle types use 0x2000 to
 * 0x2004. The gap between these blocks has no constants.
 */
public enum RPC_E_MSG_Type implements TEnum {
  e_VIDEO_H26X_ENC_MSG(0x1000),
  e_VIDEO_H26X_DEC_MSG(0x1001),
  e_VIDEO_IO_MSG(0x1002),
  e_CAMERA_PARAM_MSG(0x1003),
  e_CAMERA_PTZ_MSG(0x1004),
  e_AUDIO_ENC_MSG(0x2000),
  e_AUDIO_DEC_MSG(0x2001),
  e_AUDIO_IO_MSG(0x2002),
  e_KEY_MSG(0x2003),
  e_SUBTITLE_MSG(0x2004);

  private final int value;

  private RPC_E_MSG_Type(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value, as defined in the Thrift IDL.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find a the enum type by its integer value, as defined in the Thrift IDL.
   * @return null if the value is not found.
   */
  public static RPC_E_MSG_Type findByValue(int value) { 
    // Any value in the gap, e.g. 0x1005 or 0x1FFF, gives null.
    switch (value) {
      case 0x1000:
        return e_VIDEO_H26X_ENC_MSG;
      case 0x1001:
        return e_VIDEO_H26X_DEC_MSG;
      case 0x1002:
        return e_VIDEO_IO_MSG;
      case 0x1003:
        return e_CAMERA_PARAM_MSG;
      case 0x1004:
        return e_CAMERA_PTZ_MSG;
      case 0x2000:
        return e_AUDIO_ENC_MSG;
      case 0x2001:
        return e_AUDIO_DEC_MSG;
      case 0x2002:
        return e_AUDIO_IO_MSG;
      case 0x2003:
        return e_KEY_MSG;
      case 0x2004:
        return e_SUBTITLE_MSG;
      default:
        return null;
    }
  }
}

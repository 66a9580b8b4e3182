package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

/**
 * e_H26X_CODEC and e_H264_CODEC both carry 0x1100.
 */
public enum RPC_E_H26X_CODEC_Type implements TEnum {
  e_H26X_CODEC(0x1100),
  e_H264_CODEC(0x1100),
  e_H263(0x1101),
  e_H263_PLU_CODEC(0x1102),
  e_H261_CODEC(0x1103),
  e_H265_CODEC(0x1104),
  e_VP8(0x1105),
  e_VP9(0x1106);

  private final int value;

  private RPC_E_H26X_CODEC_Type(int value) {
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
  public static RPC_E_H26X_CODEC_Type findByValue(int value) { 
    // 0x1100 always maps back to e_H264_CODEC, never e_H26X_CODEC, so the two cannot be told apart
    // after a round trip through getValue.
    switch (value) {
      case 0x1100:
        return e_H264_CODEC;
      case 0x1101:
        return e_H263;
      case 0x1102:
        return e_H263_PLU_CODEC;
      case 0x1103:
        return e_H261_CODEC;
      case 0x1104:
        return e_H265_CODEC;
      case 0x1105:
        return e_VP8;
      case 0x1106:
        return e_VP9;
      default:
        return null;
    }
  }
}

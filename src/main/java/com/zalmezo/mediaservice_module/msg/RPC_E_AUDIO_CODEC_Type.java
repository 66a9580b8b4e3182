package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

/**
 * Audio codec IDs sit in the 0x21xx block, from 0x2100 to 0x210A. Each constant has its own value,
 * with no gaps or duplicates.
 */
public enum RPC_E_AUDIO_CODEC_Type implements TEnum {
  e_PCM_CODEC(0x2100),
  e_G711A_CODEC(0x2101),
  e_G711U_CODEC(0x2102),
  e_G722_CODEC(0x2103),
  e_G7221C_CODEC(0x2104),
  e_AACLD_CODEC(0x2105),
  e_AAC_CODEC(0x2106),
  e_G726_CODEC(0x2107),
  e_G728_CODEC(0x2108),
  e_G729_CODEC(0x2109),
  e_OPUS_CODEC(0x210A);

  private final int value;

  private RPC_E_AUDIO_CODEC_Type(int value) {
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
  public static RPC_E_AUDIO_CODEC_Type findByValue(int value) { 
    // Each case must match the constructor value exactly. A constant added to the enum but not
    // here makes findByValue return null for its value.
    switch (value) {
      case 0x2100:
        return e_PCM_CODEC;
      case 0x2101:
        return e_G711A_CODEC;
      case 0x2102:
        return e_G711U_CODEC;
      case 0x2103:
        return e_G722_CODEC;
      case 0x2104:
        return e_G7221C_CODEC;
      case 0x2105:
        return e_AACLD_CODEC;
      case 0x2106:
        return e_AAC_CODEC;
      case 0x2107:
        return e_G726_CODEC;
      case 0x2108:
        return e_G728_CODEC;
      case 0x2109:
        return e_G729_CODEC;
      case 0x210A:
        return e_OPUS_CODEC;
      default:
        return null;
    }
  }
}

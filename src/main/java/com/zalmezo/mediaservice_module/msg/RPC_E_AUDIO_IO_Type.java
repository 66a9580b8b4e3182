package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

/**
 * Audio IO IDs sit in the 0x22xx block, from 0x2200 to 0x220B. The hex digits count, e.g. 0x220A
 * is 8714 decimal.
 */
public enum RPC_E_AUDIO_IO_Type implements TEnum {
  e_ALL_IN(0x2200),
  e_ALL_OUT(0x2201),
  e_HDMI_OUT(0x2202),
  e_HDMI_DVI_IN(0x2203),
  e_LINE_IN_LEFT(0x2204),
  e_LINE_OUT_LEFT(0x2205),
  e_LINE_IN_RIGHT(0x2206),
  e_LINE_OUT_RIGHT(0x2207),
  e_MIC_IN_LEFT(0x2208),
  e_MIC_IN_RIGHT(0x2209),
  e_USB_SPEAKER_PHONE(0x220A),
  e_DMIC(0x220B);

  private final int value;

  private RPC_E_AUDIO_IO_Type(int value) {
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
  public static RPC_E_AUDIO_IO_Type findByValue(int value) { 
    // All values are unique, so findByValue(x.getValue()) returns x for every constant. Unknown
    // values give null.
    switch (value) {
      case 0x2200:
        return e_ALL_IN;
      case 0x2201:
        return e_ALL_OUT;
      case 0x2202:
        return e_HDMI_OUT;
      case 0x2203:
        return e_HDMI_DVI_IN;
      case 0x2204:
        return e_LINE_IN_LEFT;
      case 0x2205:
        return e_LINE_OUT_LEFT;
      case 0x2206:
        return e_LINE_IN_RIGHT;
      case 0x2207:
        return e_LINE_OUT_RIGHT;
      case 0x2208:
        return e_MIC_IN_LEFT;
      case 0x2209:
        return e_MIC_IN_RIGHT;
      case 0x220A:
        return e_USB_SPEAKER_PHONE;
      case 0x220B:
        return e_DMIC;
      default:
        return null;
    }
  }
}

package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

/**
 * Audio control IDs sit in the 0x23xx block, from 0x2300 to 0x2307, contiguous and unique.
 */
public enum RPC_E_AUDIO_Ctrl_Type implements TEnum {
  e_Mute(0x2300),
  e_Volume(0x2301),
  e_AGC(0x2302),
  e_AEC(0x2303),
  e_ANS(0x2304),
  e_CONF_TONES(0x2305),
  e_USB_ON_MIC_OFF(0x2306),
  e_USB_ON_HDMI_OFF(0x2307);

  private final int value;

  private RPC_E_AUDIO_Ctrl_Type(int value) {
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
  public static RPC_E_AUDIO_Ctrl_Type findByValue(int value) { 
    // Values outside 0x2300 to 0x2307 give null, so a received ID must be checked before use.
    switch (value) {
      case 0x2300:
        return e_Mute;
      case 0x2301:
        return e_Volume;
      case 0x2302:
        return e_AGC;
      case 0x2303:
        return e_AEC;
      case 0x2304:
        return e_ANS;
      case 0x2305:
        return e_CONF_TONES;
      case 0x2306:
        return e_USB_ON_MIC_OFF;
      case 0x2307:
        return e_USB_ON_HDMI_OFF;
      default:
        return null;
    }
  }
}

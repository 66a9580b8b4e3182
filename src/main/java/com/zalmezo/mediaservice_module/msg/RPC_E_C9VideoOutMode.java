package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

/**
 * Values start at 1, so 0 has no constant.
 */
public enum RPC_E_C9VideoOutMode implements TEnum {
  e_C9_VOUT_MODE_DVI(0x0001),
  e_C9_VOUT_MODE_HDMI(0x0002),
  e_C9_VOUT_Invalid(0x0003);

  private final int value;

  private RPC_E_C9VideoOutMode(int value) {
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
  public static RPC_E_C9VideoOutMode findByValue(int value) { 
    // 0 gives null, like any value outside 1 to 3, rather than e_C9_VOUT_Invalid.
    switch (value) {
      case 0x0001:
        return e_C9_VOUT_MODE_DVI;
      case 0x0002:
        return e_C9_VOUT_MODE_HDMI;
      case 0x0003:
        return e_C9_VOUT_Invalid;
      default:
        return null;
    }
  }
}

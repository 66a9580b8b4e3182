package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

/**
 * Display IDs run 0 to 4, and each ordinal equals its value. Lookup goes by value, so reordering
 * the constants keeps the mapping.
 */
public enum RPC_E_C9DisplayID implements TEnum {
  e_C9_DISPLAY_0(0x0000),
  e_C9_DISPLAY_1(0x0001),
  e_C9_DISPLAY_2(0x0002),
  e_C9_DISPLAY_3(0x0003),
  e_C9_DISPLAY_4(0x0004);

  private final int value;

  private RPC_E_C9DisplayID(int value) {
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
  public static RPC_E_C9DisplayID findByValue(int value) { 
    // Values above 4 or below 0 give null.
    switch (value) {
      case 0x0000:
        return e_C9_DISPLAY_0;
      case 0x0001:
        return e_C9_DISPLAY_1;
      case 0x0002:
        return e_C9_DISPLAY_2;
      case 0x0003:
        return e_C9_DISPLAY_3;
      case 0x0004:
        return e_C9_DISPLAY_4;
      default:
        return null;
    }
  }
}

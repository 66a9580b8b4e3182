package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

//布局模式
public enum RPC_E_VHD_Layout_Mod implements TEnum {
  /**
   * Modes run 0 to 12 without gaps. CUSTOM is 0, so a zero-filled field decodes as CUSTOM rather
   * than null.
   */
  VHD_LAYOUT_MODE_CUSTOM(0x0000),
  VHD_LAYOUT_MODE_1CH(0x0001),
  VHD_LAYOUT_MODE_PIP(0x0002),
  VHD_LAYOUT_MODE_SIDE_BY_SIDE(0x0003),
  VHD_LAYOUT_MODE_POP(0x0004),
  VHD_LAYOUT_MODE_POP_3(0x0005),
  VHD_LAYOUT_MODE_EQUAL_3(0x0006),
  VHD_LAYOUT_MODE_2X2(0x0007),
  VHD_LAYOUT_MODE_FIVE(0x0008),
  VHD_LAYOUT_MODE_POP_4(0x0009),
  VHD_LAYOUT_MODE_POP_5(0x000a),
  VHD_LAYOUT_MODE_POP_6(0x000b),
  VHD_LAYOUT_MODE_MAX(0x000c);

  private final int value;

  private RPC_E_VHD_Layout_Mod(int value) {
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
  public static RPC_E_VHD_Layout_Mod findByValue(int value) { 
    // MAX (12) is a normal constant, so findByValue(12) returns it instead of null. Only values
    // above 12 or below 0 give null.
    switch (value) {
      case 0x0000:
        return VHD_LAYOUT_MODE_CUSTOM;
      case 0x0001:
        return VHD_LAYOUT_MODE_1CH;
      case 0x0002:
        return VHD_LAYOUT_MODE_PIP;
      case 0x0003:
        return VHD_LAYOUT_MODE_SIDE_BY_SIDE;
      case 0x0004:
        return VHD_LAYOUT_MODE_POP;
      case 0x0005:
        return VHD_LAYOUT_MODE_POP_3;
      case 0x0006:
        return VHD_LAYOUT_MODE_EQUAL_3;
      case 0x0007:
        return VHD_LAYOUT_MODE_2X2;
      case 0x0008:
        return VHD_LAYOUT_MODE_FIVE;
      case 0x0009:
        return VHD_LAYOUT_MODE_POP_4;
      case 0x000a:
        return VHD_LAYOUT_MODE_POP_5;
      case 0x000b:
        return VHD_LAYOUT_MODE_POP_6;
      case 0x000c:
        return VHD_LAYOUT_MODE_MAX;
      default:
        return null;
    }
  }
}

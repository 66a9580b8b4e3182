package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

public enum RPC_E_C9Resolution implements TEnum {
  e_C9_Res_1080P60(0x00000000),
  e_C9_Res_1080P50(0x00000001),
  e_C9_Res_1080I50(0x00000002),
  e_C9_Res_XGA(0x00000003),
  e_C9_Res_SXGA(0x00000004),
  e_C9_Res_720P50(0x00000005),
  e_C9_Res_720P60(0x00000006),
  e_C9_Res_Invalid(0x00000007),
  /**
   * 0x000000080 is 0x80, i.e. 128, not 8. So 8 maps to null, and Off is not adjacent to Invalid.
   */
  e_C9_Res_Off(0x000000080);

  private final int value;

  private RPC_E_C9Resolution(int value) {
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
  public static RPC_E_C9Resolution findByValue(int value) { 
    // Invalid (7) is a real constant returned for 7. Null means the number matched nothing, such
    // as 8 or 9.
    switch (value) {
      case 0x00000000:
        return e_C9_Res_1080P60;
      case 0x00000001:
        return e_C9_Res_1080P50;
      case 0x00000002:
        return e_C9_Res_1080I50;
      case 0x00000003:
        return e_C9_Res_XGA;
      case 0x00000004:
        return e_C9_Res_SXGA;
      case 0x00000005:
        return e_C9_Res_720P50;
      case 0x00000006:
        return e_C9_Res_720P60;
      case 0x00000007:
        return e_C9_Res_Invalid;
      case 0x000000080:
        return e_C9_Res_Off;
      default:
        return null;
    }
  }
}

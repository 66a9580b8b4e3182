package com.zalmezo.mediaservice_module.msg;

public enum RPC_E_Video_IO_Type implements org.apache.thrift.TEnum {
  /**
   * Codes run contiguously from 0x1200 = 4608 to 0x1206 = 4614. The full value is the wire code,
   * so it never equals the ordinal (0 to 6).
   */
  e_OUT_LAYOUT(0x1200),
  e_OUT_FORMAT(0x1201),
  e_OUT_MODE(0x1202),
  e_OUT_GUI_Transparency(0x1203),
  e_SOURCE_REPORT(0x1204),
  e_SOURCE_SET(0x1205),
  e_SOURCE_SWITCH(0x1206);

  private final int value;

  private RPC_E_Video_IO_Type(int value) {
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
  public static RPC_E_Video_IO_Type findByValue(int value) { 
    // Anything outside 0x1200 to 0x1206, including 0, yields null.
    switch (value) {
      case 0x1200:
        return e_OUT_LAYOUT;
      case 0x1201:
        return e_OUT_FORMAT;
      case 0x1202:
        return e_OUT_MODE;
      case 0x1203:
        return e_OUT_GUI_Transparency;
      case 0x1204:
        return e_SOURCE_REPORT;
      case 0x1205:
        return e_SOURCE_SET;
      case 0x1206:
        return e_SOURCE_SWITCH;
      default:
        return null;
    }
  }
}

package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

/**
 * Sources 0 to 2 have R twins at 3 to 5 (Camera/CameraR, Hdmi/HdmiR, Compose/ComposeR), so each R
 * value is its base value plus 3.
 */
public enum RPC_E_C9VideoInSourceId implements TEnum {
  e_C9_VideoInSource_Camera(0x0000),
  e_C9_VideoInSource_Hdmi(0x0001),
  e_C9_VideoInSource_Compose(0x0002),
  e_C9_VideoInSource_CameraR(0x0003),
  e_C9_VideoInSource_HdmiR(0x0004),
  e_C9_VideoInSource_ComposeR(0x0005),
  e_C9_VideoInSource_Invalid(0x0006);

  private final int value;

  private RPC_E_C9VideoInSourceId(int value) {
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
  public static RPC_E_C9VideoInSourceId findByValue(int value) { 
    // Invalid (6) is returned as a constant. Null is returned only for numbers outside 0 to 6.
    switch (value) {
      case 0x0000:
        return e_C9_VideoInSource_Camera;
      case 0x0001:
        return e_C9_VideoInSource_Hdmi;
      case 0x0002:
        return e_C9_VideoInSource_Compose;
      case 0x0003:
        return e_C9_VideoInSource_CameraR;
      case 0x0004:
        return e_C9_VideoInSource_HdmiR;
      case 0x0005:
        return e_C9_VideoInSource_ComposeR;
      case 0x0006:
        return e_C9_VideoInSource_Invalid;
      default:
        return null;
    }
  }
}

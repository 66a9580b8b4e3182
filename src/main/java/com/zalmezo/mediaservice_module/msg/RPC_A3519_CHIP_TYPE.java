package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

/**
 * 芯片设备类型
 *
 */
public enum RPC_A3519_CHIP_TYPE implements TEnum {
  /**
   * 输入
   */
  A3519_CHIP_INM(0),
  /**
   * 输出
   */
  A3519_CHIP_OUTM(1);

  private final int value;

  private RPC_A3519_CHIP_TYPE(int value) {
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
  public static RPC_A3519_CHIP_TYPE findByValue(int value) { 
    // Only 0 and 1 map to a constant. Any other value, including a negative one, gives null, so
    // callers must check before use.
    switch (value) {
      case 0:
        return A3519_CHIP_INM;
      case 1:
        return A3519_CHIP_OUTM;
      default:
        return null;
    }
  }
}

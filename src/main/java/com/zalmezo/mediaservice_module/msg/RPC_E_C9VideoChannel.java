/*
 * Maps the integer channel codes carried in Thrift messages to enum constants and back. getValue
 * gives a constant's code, and findByValue turns a received code into a constant. Several
 * constants share one code, so a constant that is written out can be read back as a different
 * constant.
 */
package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

public enum RPC_E_C9VideoChannel implements TEnum {
  e_C9_VideoChannel_Main(0x0000),
  e_C9_VideoChannel_Assi(0x0001),
  e_C9_VideoChannel_Monitor(0x0002),
  /**
   * COMPOSE shares 0x0002 with Monitor, and COMPOSEASSI shares 0x0003 with Third. The paired
   * constants are not equal as enums, even though getValue returns the same number for both.
   */
  e_C9_VideoChannel_COMPOSE(0x0002),
  e_C9_VideoChannel_COMPOSEASSI(0x0003),
  e_C9_VideoChannel_Third(0x0003),
  e_C9_VideoChannel_Fourth(0x0004),
  e_C9_VideoChannel_Fifth(0x0005),
  e_C9_VideoChannel_Sixth(0x0006),
  e_C9_VideoChannel_Seventh(0x0007),
  e_C9_VideoChannel_Eighth(0x0008),
  e_C9_VideoChannel_Ninth(0x0009),
  e_C9_VideoChannel_Tenth(0x000a),
  e_C9_VideoChannel_Eleventh(0x000b),
  /**
   * Record, Record0 and Recordin all carry 0x000c, and Record1 and Recordout all carry 0x000d.
   */
  e_C9_VideoChannel_Record(0x000c),
  e_C9_VideoChannel_Record0(0x000c),
  e_C9_VideoChannel_Record1(0x000d),
  e_C9_VideoChannel_Recordin(0x000c),
  e_C9_VideoChannel_Recordout(0x000d),
  e_C9_VideoChannel_Invalid(0x000e);

  private final int value;

  private RPC_E_C9VideoChannel(int value) {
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
  public static RPC_E_C9VideoChannel findByValue(int value) { 
    // Each code returns just one constant: 0x0002 gives Monitor, 0x0003 gives Third, 0x000c gives
    // Recordin and 0x000d gives Recordout. For example,
    // findByValue(e_C9_VideoChannel_COMPOSE.getValue()) yields Monitor.
    switch (value) {
      case 0x0000:
        return e_C9_VideoChannel_Main;
      case 0x0001:
        return e_C9_VideoChannel_Assi;
      case 0x0002:
        return e_C9_VideoChannel_Monitor;
      case 0x0003:
        return e_C9_VideoChannel_Third;
      case 0x0004:
        return e_C9_VideoChannel_Fourth;
      case 0x0005:
        return e_C9_VideoChannel_Fifth;
      case 0x0006:
        return e_C9_VideoChannel_Sixth;
      case 0x0007:
        return e_C9_VideoChannel_Seventh;
      case 0x0008:
        return e_C9_VideoChannel_Eighth;
      case 0x0009:
        return e_C9_VideoChannel_Ninth;
      case 0x000a:
        return e_C9_VideoChannel_Tenth;
      case 0x000b:
        return e_C9_VideoChannel_Eleventh;
      case 0x000c:
        return e_C9_VideoChannel_Recordin;
      case 0x000d:
        return e_C9_VideoChannel_Recordout;
      case 0x000e:
        return e_C9_VideoChannel_Invalid;
      // Any code outside 0x0000 to 0x000e, such as 0x000f or -1, yields null rather than Invalid,
      // so callers must check the result for null.
      default:
        return null;
    }
  }
}

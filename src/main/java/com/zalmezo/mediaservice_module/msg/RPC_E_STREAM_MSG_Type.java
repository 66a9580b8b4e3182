/*
 * Pairs each stream-control message constant with the integer code used for it in Thrift messages.
 * getValue gives the code to send, and findByValue maps a received code back to its constant.
 * Every constant has its own code, so any value written with getValue reads back as the same
 * constant.
 */
package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

public enum RPC_E_STREAM_MSG_Type implements TEnum {
  /**
   * Codes run without gaps from 0x5000 to 0x5010, and the last constant stands apart at 0x7530.
   */
  e_AV_OPEN_CHANNEL(0x5000),
  e_AV_START_STREAM(0x5001),
  e_AV_STOP_STREAM(0x5002),
  e_AV_CLOSE_CHANNEL(0x5003),
  e_AV_FORCE_IDR(0x5004),
  e_AV_GET_PARAMETERS(0x5005),
  e_AV_SET_PARAMETERS(0x5006),
  e_AV_SET_BITRATE(0x5007),
  e_AV_SET_RESOLUTION(0x5008),
  e_AV_SET_FRAMERATE(0x5009),
  e_AV_SET_CODECTYPE(0x500a),
  e_AV_SET_IPERIOD(0x500b),
  e_AV_SET_QPVAL(0x500c),
  e_AV_SET_NALUSIZE(0x500d),
  e_AV_SET_RCALG(0x500e),
  e_AV_DEC_ERROR_REPORT(0x500f),
  e_AV_DEC_RESOLUTION_REPORT(0x5010),
  e_AV_SET_ASSI_DEVICE(0x7530);

  private final int value;

  private RPC_E_STREAM_MSG_Type(int value) {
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
  public static RPC_E_STREAM_MSG_Type findByValue(int value) { 
    // The switch lists each code by hand. A constant added above without a matching case here
    // makes findByValue return null for its code.
    switch (value) {
      case 0x5000:
        return e_AV_OPEN_CHANNEL;
      case 0x5001:
        return e_AV_START_STREAM;
      case 0x5002:
        return e_AV_STOP_STREAM;
      case 0x5003:
        return e_AV_CLOSE_CHANNEL;
      case 0x5004:
        return e_AV_FORCE_IDR;
      case 0x5005:
        return e_AV_GET_PARAMETERS;
      case 0x5006:
        return e_AV_SET_PARAMETERS;
      case 0x5007:
        return e_AV_SET_BITRATE;
      case 0x5008:
        return e_AV_SET_RESOLUTION;
      case 0x5009:
        return e_AV_SET_FRAMERATE;
      case 0x500a:
        return e_AV_SET_CODECTYPE;
      case 0x500b:
        return e_AV_SET_IPERIOD;
      case 0x500c:
        return e_AV_SET_QPVAL;
      case 0x500d:
        return e_AV_SET_NALUSIZE;
      case 0x500e:
        return e_AV_SET_RCALG;
      case 0x500f:
        return e_AV_DEC_ERROR_REPORT;
      case 0x5010:
        return e_AV_DEC_RESOLUTION_REPORT;
      case 0x7530:
        return e_AV_SET_ASSI_DEVICE;
      // Any code not listed yields null, including 0x5011 and everything else in the gap before
      // 0x7530, so callers must handle null before using the result.
      default:
        return null;
    }
  }
}

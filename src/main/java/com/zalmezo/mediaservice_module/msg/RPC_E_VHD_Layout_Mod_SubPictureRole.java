package com.zalmezo.mediaservice_module.msg;

import org.apache.thrift.TEnum;

/**
 * Roles run 0 to 6, with Invalid last. The name suffixes do not match the values:
 * RemoteMainVideo_1 is 2, _3 is 4 and _4 is 5.
 */
public enum RPC_E_VHD_Layout_Mod_SubPictureRole implements TEnum {
  e_SubPictureRole_NearMainVideo(0x0000),
  e_SubPictureRole_NearAssiVideo(0x0001),
  e_SubPictureRole_RemoteMainVideo_1(0x0002),
  e_SubPictureRole_RemoteAssiVideo(0x0003),
  e_SubPictureRole_RemoteMainVideo_3(0x0004),
  e_SubPictureRole_RemoteMainVideo_4(0x0005),
  e_SubPictureRole_Invalid(0x0006);

  private final int value;

  private RPC_E_VHD_Layout_Mod_SubPictureRole(int value) {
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
   * @return e_SubPictureRole_Invalid if the value is not found.
   */
  public static RPC_E_VHD_Layout_Mod_SubPictureRole findByValue(int value) { 
    // This lookup never returns null, so callers cannot tell a received 6 from an unknown number.
    switch (value) {
      case 0x0000:
        return e_SubPictureRole_NearMainVideo;
      case 0x0001:
        return e_SubPictureRole_NearAssiVideo;
      case 0x0002:
        return e_SubPictureRole_RemoteMainVideo_1;
      case 0x0003:
        return e_SubPictureRole_RemoteAssiVideo;
      case 0x0004:
        return e_SubPictureRole_RemoteMainVideo_3;
      case 0x0005:
        return e_SubPictureRole_RemoteMainVideo_4;
      case 0x0006:
        return e_SubPictureRole_Invalid;
      default:
        return e_SubPictureRole_Invalid;
    }
  }
}

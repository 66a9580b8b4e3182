package com.zalmezo.mediaservice_module.msg;

public enum RPC_E_VHD_chIdMap implements org.apache.thrift.TEnum {
  e_VHD_chId_NearMainVideo(0),
  e_VHD_chId_NearAssiVideo(1),
  /**
   * The remote main channels are not contiguous. _1 is 2, the remote assist channel takes 3, and
   * _2 to _4 follow at 4 to 6.
   */
  e_VHD_chId_RomoteMainVideo_1(2),
  e_VHD_chId_RemoteAssiVideo(3),
  e_VHD_chId_RomoteMainVideo_2(4),
  e_VHD_chId_RomoteMainVideo_3(5),
  e_VHD_chId_RomoteMainVideo_4(6);

  private final int value;

  private RPC_E_VHD_chIdMap(int value) {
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
  public static RPC_E_VHD_chIdMap findByValue(int value) { 
    // Only 0 to 6 decode. Negative or larger ids yield null, which callers must handle.
    switch (value) {
      case 0:
        return e_VHD_chId_NearMainVideo;
      case 1:
        return e_VHD_chId_NearAssiVideo;
      case 2:
        return e_VHD_chId_RomoteMainVideo_1;
      case 3:
        return e_VHD_chId_RemoteAssiVideo;
      case 4:
        return e_VHD_chId_RomoteMainVideo_2;
      case 5:
        return e_VHD_chId_RomoteMainVideo_3;
      case 6:
        return e_VHD_chId_RomoteMainVideo_4;
      default:
        return null;
    }
  }
}

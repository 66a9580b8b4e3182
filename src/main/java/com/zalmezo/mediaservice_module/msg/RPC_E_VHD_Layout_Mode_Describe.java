package com.zalmezo.mediaservice_module.msg;

/**
 * 
 * 视频布局样式的结构
 * 
 *         E_LOCALCP(本地CP) -- 本地+远端画面融合后的画面
 *              |
 *              |-E_FULL(本地近端图像样式)-- 本地仅有近端图像且单画面铺满时
 *              |      |-e_LocalCP_FullNear                          0x0000-- 仅有本地近端画面，全屏铺满时
 *              |      |-e_LocalCP_FullFar                           0x0001-- 仅有远端全向最新画面，全屏铺满时
 *              |      |-e_LocalCP_FullPresentation                  0x0002 --仅有远端演示画面，全屏铺满时
 *              |      |-e_LocalCP_FullPresentationFar               0x0003--远端全向最新画面+远端演示画面，全屏铺满时
 *              |
 *              |-E_PIP_LARGE(远端全向大图，远端画面合成，子画面1：近端画面+近端演示)-- 本地有近端图像且大于三个远端画面
 *              |    |-e_LocalCP_PiP_LargeFar                      0x000A-- 远端全向-大屏，子画面：本地近端画面+本地演示
 *              |    |-e_LocalCP_PiP_LargeNear                     0x000B -- 本地近端-大屏，子画面：远端全向+远端演示
 *              |    |-e_LocalCP_PiP_LargePresentationWithoutNear  0x000C -- 远端演示-大屏，子画面：本地近端画面（无本地演示）
 *              |    |-e_LocalCP_PiP_LargePresentationWithoutFar   0x000D -- 远端演示-大屏，子画面：本地近端画面+本地演示
 *              |    |-e_LocalCP_PiP_LargePresentation             0x000E -- 本地演示-大屏，子画面：远端全向最新画面+远端演示
 *              |
 *              |-E_POP_LARGE(远端全向大图）-- 本地无近端图像且大于三个远端画面
 *              |    |-e_LocalCP_PoP_LargeFar                     0x0014 -- 远端全向-大屏,本地近端大屏+远端演示
 *              |    |-e_LocalCP_PoP_LargeNear                    0x0015 -- 本地近端-大屏,远端全向+远端演示
 *              |    |-e_LocalCP_PoP_LargePresentationWithoutNear 0x0016 -- 远端演示-大屏,远端全向+远端近端（无演示）
 *              |    |-e_LocalCP_PoP_LargePresentationWithoutFar  0x0017 -- 远端演示-大屏,本地近端大屏+远端近端
 *              |    |-e_LocalCP_PoP_LargePresentation            0x0018 -- 本地演示-大屏，远端全向+远端近端画面
 *              |
 *              |-E_POP_Equal(本地无近端画面图像且各画面均等显示）--（本地近端各子画面等大显示）
 *              |    |-e_LocalCP_Equal_WithoutNear             0x001E -- 远端全向+远端近端画面+远端演示(视频宫格无本地近端)
 *              |    |-e_LocalCP_Equal_WithoutFar              0x001F -- 本地近端+远端近端画面+远端演示(视频宫格无远端全向)
 *              |    |-e_LocalCP_Equal_WithoutPresentation     0x0020 -- 远端全向+本地近端画面(视频宫格无远端演示)
 *              |    |-e_LocalCP_Equal_WithAll                 0x0021 -- 本地近端+远端全向+远端近端画面+远端演示
 *              |    |-e_LocalCP_Equal_WithThreeAny            0x0022 -- 三画面任意一个空缺时的均显样式（本地CP相关 -- 后期根据需要细化为远端CP和远端CP本地预览）
 *              |    |-e_LocalCP_Equal_WithFourAny             0x0023-- 四画面任意一个空缺时的均显样式
 *              |    |-e_LocalCP_Invalid                       0x0024 -- 无效画面
 */

public enum RPC_E_VHD_Layout_Mode_Describe implements org.apache.thrift.TEnum {
  /**
   * Codes are grouped in blocks that start at decimal 0, 10, 20 and 30 (0x00, 0x0A, 0x14, 0x1E).
   * Codes in the gaps, such as 0x0004 or 0x000F, map to no constant.
   */
  e_LocalCP_FullNear(0x0000),
  e_LocalCP_FullFar(0x0001),
  e_LocalCP_FullPresentation(0x0002),
  e_LocalCP_FullPresentationFar(0x0003),
  /**
   * The PiP block starts at 0x000A = 10, so 0x0004 to 0x0009 are unassigned.
   */
  e_LocalCP_PiP_LargeFar(0x000A),
  e_LocalCP_PiP_LargeNear(0x000B),
  e_LocalCP_PiP_LargePresentationWithoutNear(0x000C),
  e_LocalCP_PiP_LargePresentationWithoutFar(0x000D),
  e_LocalCP_PiP_LargePresentation(0x000E),
  e_LocalCP_PoP_LargeFar(0x0014),
  e_LocalCP_PoP_LargeNear(0x0015),
  e_LocalCP_PoP_LargePresentationWithoutNear(0x0016),
  e_LocalCP_PoP_LargePresentationWithoutFar(0x0017),
  e_LocalCP_PoP_LargePresentation(0x0018),
  /**
   * The Equal block starts at 0x001E = 30 and runs without gaps to 0x0024.
   */
  e_LocalCP_Equal_WithoutNear(0x001E),
  e_LocalCP_Equal_WithoutFar(0x001F),
  e_LocalCP_Equal_WithoutPresentation(0x0020),
  e_LocalCP_Equal_WithAll(0x0021),
  e_LocalCP_Equal_WithThreeAny(0x0022),
  e_LocalCP_Equal_WithFourAny(0x0023),
  /**
   * e_LocalCP_Invalid is a real wire code (0x0024 = 36). It is distinct from the null that
   * findByValue returns for unknown codes.
   */
  e_LocalCP_Invalid(0x0024);

  /**
   * This is the wire code, not the ordinal. For example, e_LocalCP_PiP_LargeFar has ordinal 4 but
   * value 0x000A = 10.
   */
  private final int value;

  private RPC_E_VHD_Layout_Mode_Describe(int value) {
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
  public static RPC_E_VHD_Layout_Mode_Describe findByValue(int value) { 
    // Each constant needs a matching case here. A constant added without one can be sent with
    // getValue but never decoded back. Callers must check for null before switching on the result.
    switch (value) {
      case 0x0000:
        return e_LocalCP_FullNear;
      case 0x0001:
        return e_LocalCP_FullFar;
      case 0x0002:
        return e_LocalCP_FullPresentation;
      case 0x0003:
        return e_LocalCP_FullPresentationFar;
      case 0x000A:
        return e_LocalCP_PiP_LargeFar;
      case 0x000B:
        return e_LocalCP_PiP_LargeNear;
      case 0x000C:
        return e_LocalCP_PiP_LargePresentationWithoutNear;
      case 0x000D:
        return e_LocalCP_PiP_LargePresentationWithoutFar;
      case 0x000E:
        return e_LocalCP_PiP_LargePresentation;
      case 0x0014:
        return e_LocalCP_PoP_LargeFar;
      case 0x0015:
        return e_LocalCP_PoP_LargeNear;
      case 0x0016:
        return e_LocalCP_PoP_LargePresentationWithoutNear;
      case 0x0017:
        return e_LocalCP_PoP_LargePresentationWithoutFar;
      case 0x0018:
        return e_LocalCP_PoP_LargePresentation;
      case 0x001E:
        return e_LocalCP_Equal_WithoutNear;
      case 0x001F:
        return e_LocalCP_Equal_WithoutFar;
      case 0x0020:
        return e_LocalCP_Equal_WithoutPresentation;
      case 0x0021:
        return e_LocalCP_Equal_WithAll;
      case 0x0022:
        return e_LocalCP_Equal_WithThreeAny;
      case 0x0023:
        return e_LocalCP_Equal_WithFourAny;
      case 0x0024:
        return e_LocalCP_Invalid;
      default:
        return null;
    }
  }
}

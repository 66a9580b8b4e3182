/*
 * Integer codes for the two hotspot bands: 5G is 0 and 2.4G is 1.
 */
package com.zalmezo.display.ap;

public interface ApType {
    int TYPE_5G = 0;
    int TYPE_24G = 1;
}

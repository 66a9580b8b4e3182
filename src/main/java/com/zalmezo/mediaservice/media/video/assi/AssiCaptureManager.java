/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.zalmezo.mediaservice.media.video.assi;

public class AssiCaptureManager {

}

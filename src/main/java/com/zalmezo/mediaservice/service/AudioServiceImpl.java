/*
 * Declares an empty service class with no members.
 */
package com.zalmezo.mediaservice.service;

public class AudioServiceImpl {
}

package com.dravotec.world.common.utils.base64;

/**
 * Thrown when a Encoder fails.
 */
public class EncoderException extends Exception {
}

package com.dravotec.world.common.utils.base64;

/**
 * Thrown when a Decoder fails.
 */
public class DecoderException extends Exception {
}

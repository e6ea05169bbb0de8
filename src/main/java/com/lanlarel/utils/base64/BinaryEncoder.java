package com.lanlarel.utils.base64;

/**
 * Byte-array counterpart of Encoder; encode failures are reported through the checked
 * EncoderException.
 */
public interface BinaryEncoder extends Encoder {

    byte[] encode(byte[] source) throws EncoderException;

}

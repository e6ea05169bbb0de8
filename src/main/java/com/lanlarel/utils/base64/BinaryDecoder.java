package com.lanlarel.utils.base64;

/**
 * Byte-array counterpart of Decoder; decode failures are reported through the checked
 * DecoderException.
 */
public interface BinaryDecoder extends Decoder {

    byte[] decode(byte[] source) throws DecoderException;

}

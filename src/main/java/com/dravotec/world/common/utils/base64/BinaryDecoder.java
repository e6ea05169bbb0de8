/*
 * Declares a decode from byte array to byte array, extending Decoder; it may throw
 * DecoderException.
 */
package com.dravotec.world.common.utils.base64;

public abstract interface BinaryDecoder
  extends Decoder
{
  public abstract byte[] decode(byte[] data)
    throws DecoderException;
}

/*
 * Declares an encode from byte array to byte array, extending Encoder; it may throw
 * EncoderException.
 */
package com.dravotec.world.common.utils.base64;

public abstract interface BinaryEncoder
  extends Encoder
{
  public abstract byte[] encode(byte[] data)
    throws EncoderException;
}

/*
 * Declares an encode from any object to another object, which may throw EncoderException.
 */
package com.dravotec.world.common.utils.base64;

public abstract interface Encoder
{
  public abstract Object encode(Object source)
    throws EncoderException;
}

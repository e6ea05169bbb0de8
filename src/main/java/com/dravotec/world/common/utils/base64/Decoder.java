/*
 * Declares a decode from any object to another object, which may throw DecoderException.
 */
package com.dravotec.world.common.utils.base64;

public abstract interface Decoder
{
  public abstract Object decode(Object source)
    throws DecoderException;
}

/*
 * Declares an Object-to-Object encode step whose failures throw EncoderException, the base of
 * BinaryEncoder.
 */
package com.lanlarel.utils.base64;

import com.dravotec.world.common.utils.base64.EncoderException;

public interface Encoder {

    Object encode(Object source) throws EncoderException;

}

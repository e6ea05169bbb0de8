/*
 * Declares an Object-to-Object decode step whose failures throw DecoderException, the base of
 * BinaryDecoder.
 */
package com.lanlarel.utils.base64;

import com.dravotec.world.common.utils.base64.DecoderException;

public interface Decoder {

    Object decode(Object source) throws DecoderException;
}

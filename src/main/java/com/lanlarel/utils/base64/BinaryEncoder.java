/*
 * Declares a byte-array-to-byte-array encode step that narrows Encoder; failures throw
 * EncoderException.
 */
package com.lanlarel.utils.base64;

import com.dravotec.world.common.utils.base64.EncoderException;

public interface BinaryEncoder extends Encoder {

    byte[] encode(byte[] source) throws EncoderException;

}

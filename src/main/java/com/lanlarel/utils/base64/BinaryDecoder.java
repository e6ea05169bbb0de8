/*
 * Declares a byte-array-to-byte-array decode step that narrows Decoder; failures throw
 * DecoderException.
 */
package com.lanlarel.utils.base64;

import com.dravotec.world.common.utils.base64.DecoderException;

public interface BinaryDecoder extends Decoder {

    byte[] decode(byte[] source) throws DecoderException;

}

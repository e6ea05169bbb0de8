package com.lanlarel.utils.base64;

public interface Decoder {

    /**
     * Source and result are plain Object, so a wrong input type surfaces only at run time.
     */
    Object decode(Object source) throws DecoderException;
}

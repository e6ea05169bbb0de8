package com.lanlarel.utils.base64;

public interface Encoder {

    /**
     * Source and result are plain Object, so a wrong input type surfaces only at run time.
     */
    Object encode(Object source) throws EncoderException;

}

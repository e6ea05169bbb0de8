/*
 * Stand-in for the JDK's former sun.misc.BASE64Encoder, written from this app's calls
 * (compiled into jdk.unsupported with --patch-module).
 */
package sun.misc;

import java.util.Base64;

/** Base64 in MIME form: lines of at most 76 characters, each ending with a line break. */
public class BASE64Encoder {

    private static final int LINE_LENGTH = 76;

    public BASE64Encoder() {
    }

    /** Encodes {@code bytes}; every line, the last one included, ends with "\n". */
    public String encodeBuffer(byte[] bytes) {
        String encoded = Base64.getEncoder().encodeToString(bytes);
        StringBuilder out = new StringBuilder(encoded.length() + encoded.length() / LINE_LENGTH + 1);
        for (int i = 0; i < encoded.length(); i += LINE_LENGTH) {
            out.append(encoded, i, Math.min(encoded.length(), i + LINE_LENGTH)).append('\n');
        }
        return out.toString();
    }
}

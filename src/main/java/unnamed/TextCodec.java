package unnamed;

import java.util.Base64;

/**
 * Base64 text encoding of byte buffers.
 */
public final class TextCodec {

    /** Option: write the encoded text on one line. */
    public static final int DONT_BREAK_LINES = 8;

    private static final int LINE_LENGTH = 76;

    public static String encode(byte[] data) {
        return encode(data, 0);
    }

    /**
     * Encodes the buffer; without DONT_BREAK_LINES the text is broken
     * into lines of 76 characters.
     */
    public static String encode(byte[] data, int options) {
        if ((options & DONT_BREAK_LINES) != 0) {
            return Base64.getEncoder().encodeToString(data);
        }
        return Base64.getMimeEncoder(LINE_LENGTH, new byte[] {'\n'}).encodeToString(data);
    }

    /**
     * Decodes the text, line breaks are ignored.
     */
    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}

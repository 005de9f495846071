package com.qihoo.alliance.base64;

/**
 * This class consists exclusively of static methods for encoding data to and
 * decoding data from the Base64 encoding scheme.
 */
public class Base64 {

    /**
     * The character map that is used to encode binary data to base64 character
     * string.
     */
    private static final char[] ENCODE_TABLE = new char[64];

    /**
     * The map from base64 characters to their 6-bit values; -1 marks characters
     * that are not base64 characters.
     */
    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        // Every slot starts as -1, so only the characters assigned below decode. Characters of 128
        // or more are rejected in isBase64Char before the table is indexed.
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);
        for (int i = 0, j = 26; i <= 25; i++, j++)
            ENCODE_TABLE[j] = (char) ('a' + i);
        for (int i = 0, j = 52; i <= 9; i++, j++)
            ENCODE_TABLE[j] = (char) ('0' + i);
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * Indicates whether the character is an Whitespace character.
     * 
     * @param octet The input character
     * @return <code>true</code> if the character is an Whitespace character
     */

    private static boolean isWhitespace(char octet) {
        // Only space, CR, LF and tab are skipped. Other control characters are kept and make
        // decode return null.
        return octet == 0x20 || octet == 0xd || octet == 0xa || octet == 0x09;
    }

    /**
     * Indicates whether the character is the padding character for base64
     * encoding.
     * 
     * @param octet The input character
     * @return <code>true</code> if the character is the padding character for
     *         base64 encoding
     */
    private static boolean isPadding(char octet) {
        return octet == '=';
    }

    /**
     * Indicates whether the character is a base64 character.
     * 
     * @param octet The input character
     * @return <code>true</code> if the character is a base64 character
     */
    private static boolean isBase64Char(char octet) {
        return (octet < 128) && (DECODE_TABLE[octet] != -1);
    }

    /**
     * Encode the raw data (bytes array) and return the encoded base64 string.
     * 
     * @param binaryData The raw data to be encoded
     * @return the encoded base64 string
     */

    public static String encode(byte[] binaryData) {
        if (binaryData == null)
            return null;
        int numberBits = binaryData.length * 8;
        if (numberBits == 0)
            return "";
        // Only ever 0, 8 or 16. Leftover bytes are padded to a full four-character group. For
        // example, the single byte 0xFF encodes as "/w==".
        int leftoverBits = numberBits % 24;
        int numberTriplets = numberBits / 24;
        int numberQuadruple = numberTriplets;
        if (leftoverBits != 0)
            numberQuadruple++;
        char[] output = new char[numberQuadruple * 4];

        int sourcePtr = 0;
        int targetPtr = 0;
        for (int j = 0; j < numberTriplets; j++) {
            byte b1;

            byte b2;
            byte b3;
            byte dataByte = binaryData[sourcePtr++];
            byte remainder1 = (byte) (dataByte & 3);
            // A byte widens to int with sign extension, so this mask tests the sign bit. For
            // negative bytes the XOR clears the copied sign bits, giving the unsigned shift. For
            // example, 0x80 >> 2 is 0xFFFFFFE0, and XOR 0xc0 leaves 0x20.
            if ((dataByte & 0xFFFFFF80) == 0)
                b1 = (byte) (dataByte >> 2);
            else
                b1 = (byte) (dataByte >> 2 ^ 0xc0);

            dataByte = binaryData[sourcePtr++];
            byte remainder2 = (byte) (dataByte & 15);
            if ((dataByte & 0xFFFFFF80) == 0)
                b2 = (byte) (dataByte >> 4);
            else
                b2 = (byte) (dataByte >> 4 ^ 0xf0);

            dataByte = binaryData[sourcePtr++];
            if ((dataByte & 0xFFFFFF80) == 0)
                b3 = (byte) (dataByte >> 6);
            else
                b3 = (byte) (dataByte >> 6 ^ 0xfc);

            output[targetPtr++] = ENCODE_TABLE[b1];
            output[targetPtr++] = ENCODE_TABLE[(remainder1 << 4) | b2];
            output[targetPtr++] = ENCODE_TABLE[(remainder2 << 2) | b3];
            // The low six bits of the third byte, taken from the sign-extended int, are masked
            // directly.
            output[targetPtr++] = ENCODE_TABLE[dataByte & 0x3f];
        }

        if (leftoverBits == 8) {
            byte b1;
            byte dataByte = binaryData[sourcePtr++];
            byte remainder1 = (byte) (dataByte & 3);
            if ((dataByte & 0xFFFFFF80) == 0)
                b1 = (byte) (dataByte >> 2);
            else
                b1 = (byte) (dataByte >> 2 ^ 0xc0);
            output[targetPtr++] = ENCODE_TABLE[b1];
            output[targetPtr++] = ENCODE_TABLE[(remainder1 << 4)];
            output[targetPtr++] = '=';
            output[targetPtr++] = '=';
        } else if (leftoverBits == 16) {
            byte b1;
            byte b2;
            byte dataByte = binaryData[sourcePtr++];
            byte remainder1 = (byte) (dataByte & 3);
            if ((dataByte & 0xFFFFFF80) == 0)
                b1 = (byte) (dataByte >> 2);
            else
                b1 = (byte) (dataByte >> 2 ^ 0xc0);

            dataByte = binaryData[sourcePtr++];
            byte remainder2 = (byte) (dataByte & 15);
            if ((dataByte & 0xFFFFFF80) == 0)
                b2 = (byte) (dataByte >> 4);
            else
                b2 = (byte) (dataByte >> 4 ^ 0xf0);

            output[targetPtr++] = ENCODE_TABLE[b1];
            output[targetPtr++] = ENCODE_TABLE[(remainder1 << 4) | b2];
            output[targetPtr++] = ENCODE_TABLE[remainder2 << 2];
            output[targetPtr++] = '=';
        }
        return new String(output);
    }

    /**
     * Decode the base64 string and return the decoded result as bytes array.
     * 
     * @param base64String The base64 string to be decoded
     * @return The decoded result as bytes array
     */
    public static byte[] decode(String base64String) {
        if (base64String == null)
            return null;

        char[] base64Data = base64String.toCharArray();
        int actualLength = removeWhitespace(base64Data);
        // Input whose length is not a multiple of four, after whitespace is removed, is rejected.
        // Input that is all whitespace yields an empty array, not null.
        if ((actualLength % 4) != 0)
            return null;

        int numberQuadruple = actualLength / 4;
        if (numberQuadruple == 0)
            return new byte[0];

        // Sized for full triples. A padded last quad returns a shorter copy instead.
        byte[] decodedData = new byte[numberQuadruple * 3];

        char d1, d2, d3, d4;

        int dataPtr = 0;
        int decodedDataPtr = 0;
        // Stops one quad early, because only the last quad may contain '=' padding. A '=' in any
        // earlier quad fails isBase64Char and returns null.
        for (int j = 0; j < numberQuadruple - 1; j++) {

            if (!isBase64Char(d1 = base64Data[dataPtr++]) || !isBase64Char(d2 = base64Data[dataPtr++])
                    || !isBase64Char(d3 = base64Data[dataPtr++]) || !isBase64Char(d4 = base64Data[dataPtr++]))
                return null;

            byte b1 = DECODE_TABLE[d1];
            byte b2 = DECODE_TABLE[d2];
            byte b3 = DECODE_TABLE[d3];
            byte b4 = DECODE_TABLE[d4];

            decodedData[decodedDataPtr++] = (byte) ((b1 << 2) | (b2 >> 4));
            // Decoded values are 0..63 and never negative, so the shifts need no sign handling.
            decodedData[decodedDataPtr++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
            decodedData[decodedDataPtr++] = (byte) ((b3 << 6) | b4);
        }

        {
            if (!isBase64Char(d1 = base64Data[dataPtr++]) || !isBase64Char(d2 = base64Data[dataPtr++]))
                return null;

            byte b1 = DECODE_TABLE[d1];
            byte b2 = DECODE_TABLE[d2];
            d3 = base64Data[dataPtr++];
            d4 = base64Data[dataPtr++];
            if (!isBase64Char(d3) || !isBase64Char(d4)) {
                if (isPadding(d3) && isPadding(d4)) {

                    // With "xx==" only the top two bits of the second digit belong to the byte.
                    // Nonzero low bits are rejected as non-canonical. For example, "QQ==" decodes
                    // to the single byte 65.
                    if ((b2 & 0xf) != 0)
                        return null;
                    byte[] tmp = new byte[(numberQuadruple - 1) * 3 + 1];
                    System.arraycopy(decodedData, 0, tmp, 0, (numberQuadruple - 1) * 3);
                    tmp[decodedDataPtr] = (byte) ((b1 << 2) | (b2 >> 4));
                    return tmp;
                } else if (!isPadding(d3) && isPadding(d4)) {
                    byte b3 = DECODE_TABLE[d3];

                    // With "xxx=" the low two bits of the third digit carry no data and must be
                    // zero.
                    if ((b3 & 0x3) != 0)
                        return null;
                    byte[] tmp = new byte[(numberQuadruple - 1) * 3 + 2];
                    System.arraycopy(decodedData, 0, tmp, 0, (numberQuadruple - 1) * 3);

                    tmp[decodedDataPtr++] = (byte) ((b1 << 2) | (b2 >> 4));
                    tmp[decodedDataPtr] = (byte) (((b3 >> 2) & 0xf) | ((b2 & 0xf) << 4));
                    return tmp;
                } else {

                    // Covers "x=" followed by a data character, and any other non-base64 character
                    // in the last two slots.
                    return null;
                }
            } else {

                byte b3 = DECODE_TABLE[d3];
                byte b4 = DECODE_TABLE[d4];

                decodedData[decodedDataPtr++] = (byte) ((b1 << 2) | (b2 >> 4));
                decodedData[decodedDataPtr++] = (byte) (((b2 & 0xf) << 4) | ((b3 >> 2) & 0xf));
                decodedData[decodedDataPtr++] = (byte) (b4 | (b3 << 6));
            }
        }

        return decodedData;
    }

    /**
     * Remove the Whitespace characters from the base64 chars.
     * 
     * @param data the base64 chars
     * @return the new length of the base64 chars after removing the Whitespace
     *         characters
     */
    private static int removeWhitespace(char data[]) {
        // Compacts non-whitespace characters to the front in place. The array is a copy from
        // toCharArray, so the caller's String is untouched.
        if (data == null)
            return 0;

        // count characters that's not whitespace
        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i]))
                data[newSize++] = data[i];
        }
        return newSize;
    }

}

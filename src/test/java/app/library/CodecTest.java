/*
 * Checks X12 encoding by running the encoder on a fresh EncoderBuffer and reading the buffer's
 * codewords back as space-separated numbers.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import app.codec.X12Encoder;
import app.codec.state.EncoderBuffer;

/** Data Matrix X12: three characters become two codewords; 254 unlatches when room is left. */
public class CodecTest {
    private static String encode(String text) {
        EncoderBuffer buffer = new EncoderBuffer(text);
        new X12Encoder().encode(buffer);
        StringBuilder codewords = new StringBuilder();
        // Each codeword is held as a char, so the int cast prints values such as 254 rather than
        // characters.
        for (char c : buffer.codewords.toString().toCharArray()) codewords.append((int) c).append(' ');
        return codewords.toString().trim();
    }

    @Test
    public void encodesGroupsOfThree() {
        // ABC = 14,15,16 -> 1600*14 + 40*15 + 16 + 1 = 23017 = 89*256 + 233; 123 -> 32, 56.
        assertEquals("89 233 32 56 254", encode("ABC123"));
        // Eight codewords fill a 14x14 symbol exactly: no unlatch.
        assertEquals("6 146 12 171 6 146 12 171", encode("*>*>*>*>*>*>"));
        // CR * > = 0,1,2 -> 43; space 9 Z = 3,13,39 -> 5360 = 20*256 + 240.
        assertEquals("0 43 20 240 254", encode("\r*> 9Z"));
    }

    @Test
    public void illegalCharacterFails() {
        // Lower-case letters are outside the X12 set, so the 'a' in the first group must make
        // encoding throw.
        assertThrows(IllegalArgumentException.class, () -> encode("ABa"));
    }
}

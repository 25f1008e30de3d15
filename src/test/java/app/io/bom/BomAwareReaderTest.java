/*
 * Tests that BomAwareReader picks the charset from a leading byte order mark and drops the mark,
 * and that it falls back to the given charset when no mark is found. Each case reads the whole
 * stream through a 64-char buffer and compares the text, including streams too short to hold a
 * four-byte mark.
 */
package app.io.bom;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class BomAwareReaderTest {

    private static String read(byte[] bytes, Charset defaultCharset) throws IOException {
        StringBuilder out = new StringBuilder();
        try (Reader reader = new BomAwareReader(new ByteArrayInputStream(bytes), defaultCharset)) {
            char[] buf = new char[64];
            for (int n; (n = reader.read(buf, 0, buf.length)) > 0; ) {
                out.append(buf, 0, n);
            }
        }
        return out.toString();
    }

    private static byte[] withBom(int[] bom, String text, String charset) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b : bom) out.write(b);
        out.writeBytes(text.getBytes(Charset.forName(charset)));
        return out.toByteArray();
    }

    @Test
    public void eachBomIsSkippedAndItsCharsetDecodes() throws IOException {
        String text = "Привет, BOM";
        assertEquals(text, read(withBom(new int[] {0, 0, 0xFE, 0xFF}, text, "UTF-32BE"), StandardCharsets.ISO_8859_1));
        assertEquals(text, read(withBom(new int[] {0xFF, 0xFE, 0, 0}, text, "UTF-32LE"), StandardCharsets.ISO_8859_1));
        assertEquals(text, read(withBom(new int[] {0xFE, 0xFF}, text, "UTF-16BE"), StandardCharsets.ISO_8859_1));
        assertEquals(text, read(withBom(new int[] {0xFF, 0xFE}, text, "UTF-16LE"), StandardCharsets.ISO_8859_1));
        assertEquals(text, read(withBom(new int[] {0xEF, 0xBB, 0xBF}, text, "UTF-8"), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void withoutBomTheDefaultCharsetReadsEveryByte() throws IOException {
        assertEquals("Привет", read("Привет".getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8));
        assertEquals("Привет", read("Привет".getBytes(Charset.forName("windows-1251")), Charset.forName("windows-1251")));
    }

    @Test
    public void streamsShorterThanFourBytes() throws IOException {
        assertEquals("ab", read(new byte[] {'a', 'b'}, StandardCharsets.UTF_8));
        // The first two bytes of the UTF-8 mark without the third are not a mark, so all three
        // bytes come out as Latin-1 characters.
        assertEquals("\u00EF\u00BBx", read(new byte[] {(byte) 0xEF, (byte) 0xBB, 'x'}, StandardCharsets.ISO_8859_1));
        assertEquals("", read(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}, StandardCharsets.ISO_8859_1));
        assertEquals("", read(new byte[0], StandardCharsets.UTF_8));
    }
}

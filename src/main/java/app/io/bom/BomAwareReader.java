package app.io.bom;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.nio.charset.Charset;

class BomAwareReader extends Reader {

    /**
     * Стример, который может вернуть прочитанные байты ({@link PushbackInputStream#unread(byte[], int, int)}).
     * Сами стримы не знают ничего про BOM.
     */
    private final PushbackInputStream pushback;

    private final Charset defaultCharset;

    /**
     * Этот {@link Reader} конфигурируется на использование {@link Charset} из обнаруженного
     * {@link Bom} или {@link #defaultCharset}, если BOM не найден.
     * Байты читаются ИСКЛЮЧИТЕЛЬНО через этот стример
     */
    private InputStreamReader decoder;

    /**
     * @param charset кодировка по умолчанию, которая будет использоваться, если она не будет
     *                определена по BOM (см. {@link #decoder})
     */
    BomAwareReader(InputStream in, Charset charset) {
        pushback = new PushbackInputStream(in, 4/* максимальная длина BOM */);
        defaultCharset = charset;
    }

    @Override
    public void close() throws IOException {
        detectCharset();
        decoder.close();
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        detectCharset();
        return decoder.read(cbuf, off, len);
    }

    /**
     * Метод определения {@link Bom}
     * Если {@link Bom} обнаружен, то для чтения используется его кодировка,
     * иначе {@link #defaultCharset}
     * <p>
     * Во всей этой истории с BOM (byte order mark) участвует {@link #pushback}, потому что
     * {@link #detectCharset} всегда пытается прочитать количество байт, равное максимальной длине
     * {@link Bom#signature}. А потом, невзирая на то, определена кодировка или нет,
     * в стример возвращаются (unread) байты, не являющиеся частью обнаруженного
     * (или null) {@link Bom}.
     * Это возвращение работает в силу того, что размер буфера {@link #pushback} не меньше,
     * чем количество байт, необходимое для {@link Bom#detect(byte[])}
     */
    protected void detectCharset() throws IOException {
        if (decoder != null) {
            return;
        }

        byte[] headerBytes = new byte[4];

        int headerReadCount = pushback.read(headerBytes, 0, headerBytes.length);

        Charset charset;
        final Bom detectedBom = Bom.detect(headerBytes);

        int unreadCount;
        if (detectedBom == null) {
            charset = defaultCharset;
            unreadCount = headerReadCount;
        } else {
            charset = detectedBom.charset;
            unreadCount = headerReadCount - detectedBom.signature.length;
        }
        if (unreadCount > 0) {
            pushback.unread(headerBytes, headerReadCount - unreadCount, unreadCount);
        }

        this.decoder = new InputStreamReader(pushback, charset);
    }

    private enum Bom {
        UTF32BE("UTF-32BE", new byte[] {0, 0, (byte) 0xFE, (byte) 0xFF}),
        UTF32LE("UTF-32LE", new byte[] {(byte) 0xFF, (byte) 0xFE, 0, 0}),

        UTF16BE("UTF-16BE", new byte[] {(byte) 0xFE, (byte) 0xFF}),
        UTF16LE("UTF-16LE", new byte[] {(byte) 0xFF, (byte) 0xFE}),

        UTF8("UTF-8", new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});

        private final byte[] signature;

        /**
         * Кодировка, либо null, если платформа её не поддерживает (см. {@link #hasCharset()}).
         */
        private Charset charset;

        Bom(String charsetName, byte[] signature) {
            try {
                charset = Charset.forName(charsetName);
            } catch (Exception e) {
                charset = null;
            }
            this.signature = signature;
        }

        private static Bom detect(byte[] headerBytes) {
            for (Bom bom : values()) {
                if (!bom.hasCharset()) {
                    continue;
                }
                if (bom.matchesSignature(headerBytes)) {
                    return bom;
                }
            }
            return null;
        }

        private boolean matchesSignature(byte[] headerBytes) {
            for (int i = 0; i < signature.length; i++) {
                if (headerBytes[i] != signature[i]) {
                    return false;
                }
            }
            return true;
        }

        private boolean hasCharset() {
            return charset != null;
        }
    }
}

/*
 * Splits a byte stream into lines at LF, dropping one CR directly before the LF, and decodes each
 * line with the charset. Lines found inside the current buffer are cut out directly, while a line
 * that crosses a refill is collected in a growing byte array. readLine and close lock on the
 * stream, and after close readLine throws IOException. At end of stream the refill throws
 * EOFException, so a final line with no LF is not returned.
 */
package com.vivo.mobilead.cache2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class LineReader implements Closeable {

    private final InputStream stream;
    private final Charset charset;
    private byte[] buffer;
    private int bufferPos;
    private int bufferEnd;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * A negative size is rejected, and only IoUtils.CHARSET is accepted as the charset.
     */
    public LineReader(InputStream in, int bufferSize, Charset charset) {
        if (in == null || charset == null) {
            throw null;
        } else if (bufferSize < 0) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 2));
        } else if (!charset.equals(IoUtils.CHARSET)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 121));
        } else {
            this.stream = in;
            this.charset = charset;
            this.buffer = new byte[bufferSize];
        }
    }

    /**
     * True only after a refill inside a line that spans buffers has reached end of stream, since
     * that is the only place bufferEnd is set to -1; an end of stream hit at the start of readLine
     * leaves this false.
     */
    public boolean isEof() {
        return bufferEnd == -1;
    }

    /**
     * A null buffer means close has already run.
     */
    public String readLine() throws IOException {
        synchronized (this.stream) {
            if (this.buffer == null) {
                throw new IOException(StringDecoder.decode(new byte[]{}, 184));
            } else {
                if (this.bufferPos >= this.bufferEnd) {
                    this.fillBuffer();
                }

                int i;
                // Fast path: for a buffer holding "ab\r\ncd" with bufferPos 0, the LF is at 3 and
                // the byte before it is CR, so lineEnd is 2, "ab" is returned and bufferPos
                // becomes 4.
                for (i = this.bufferPos; i != this.bufferEnd; ++i) {
                    if (this.buffer[i] == 10) {
                        int lineEnd = i != this.bufferPos && this.buffer[i - 1] == 13 ? i - 1 : i;
                        String res = new String(this.buffer, this.bufferPos, lineEnd - this.bufferPos, this.charset.name());
                        this.bufferPos = i + 1;
                        return res;
                    }
                }

                // Slow path: the rest of the buffer holds no LF, so bytes are collected across
                // refills; the extra 80 bytes of initial capacity leave room for the continuation.
                ByteArrayOutputStream out = new ByteArrayOutputStream(this.bufferEnd - this.bufferPos + 80) {
                    public String toString() {
                        // The CR is stripped from the collected bytes at the end, so it is still
                        // removed when CR and LF fall in different reads.
                        int length = this.count > 0 && this.buf[this.count - 1] == 13 ? this.count - 1 : this.count;

                        try {
                            return new String(this.buf, 0, length, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };

                label67:
                while (true) {
                    out.write(this.buffer, this.bufferPos, this.bufferEnd - this.bufferPos);
                    // Set to -1 before refilling, so if the refill throws EOFException, isEof
                    // reports true afterwards.
                    this.bufferEnd = -1;
                    this.fillBuffer();

                    for (i = this.bufferPos; i != this.bufferEnd; ++i) {
                        if (this.buffer[i] == 10) {
                            break label67;
                        }
                    }
                }

                // Appends the part of the new buffer before the LF.
                if (i != this.bufferPos) {
                    out.write(this.buffer, this.bufferPos, i - this.bufferPos);
                }

                // Moves past the LF so the next call starts on the following line.
                this.bufferPos = i + 1;
                return out.toString();
            }
        }
    }

    /**
     * Closing again does nothing, because buffer is already null and the stream is not closed a
     * second time.
     */
    public void close() throws IOException {
        synchronized (this.stream) {
            if (this.buffer != null) {
                this.buffer = null;
                this.stream.close();
            }

        }
    }

    /**
     * At end of stream it throws and leaves bufferPos and bufferEnd unchanged; otherwise it
     * restarts the window at 0 with the number of bytes read.
     */
    private void fillBuffer() throws IOException {
        int read = this.stream.read(this.buffer, 0, this.buffer.length);
        if (read == -1) {
            throw new EOFException();
        } else {
            this.bufferPos = 0;
            this.bufferEnd = read;
        }
    }
}

/*
 * Runs an external process and returns its standard output as text. Any output on the error stream
 * is thrown as a ShellException instead.
 */
package app.security.detect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import app.support.text.codec.impl.AltStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class ShellExecutor {
    public static String runCommand(String cmd) throws IOException, ShellException {
        return ShellExecutor.execAndRead(new String[] {
        });
    }

    /**
     * The error stream is drained first. Lines are appended with a separator, and any non-empty
     * result aborts before stdout is read.
     */
    public static String execAndRead(String[] cmds) throws IOException, ShellException {
        Process process = Runtime.getRuntime().exec(cmds);
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream(), Charset.forName(StringDecoder.decode(new byte[]{}, 46))));
        StringBuilder sb = new StringBuilder();
        String string;
        while((string = reader.readLine()) != null) {
            sb.append(string);
            sb.append(StringDecoder.decode(new byte[]{}, 38));
        }
        // A command that succeeds but prints warnings to stderr still fails here.
        if(sb.length() > 0) {
            throw new ShellException(sb.toString());
        }
        reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.forName(StringDecoder.decode(new byte[]{}, 129))));
        sb = new StringBuilder();
        while((string = reader.readLine()) != null) {
            sb.append(string);
            // An empty line adds nothing to the buffer, so a separator follows only non-empty
            // lines.
            if(string.isEmpty()) {
                continue;
            }
            sb.append(AltStringDecoder.decode(new byte[]{31}, 21));
        }
        return sb.toString();
    }
}

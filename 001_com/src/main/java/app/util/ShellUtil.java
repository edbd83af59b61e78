/*
 * Runs a command through Runtime.exec, which splits the string on whitespace without a shell. It
 * either waits silently for the command or returns its standard output.
 */
package app.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ShellUtil {
    public static void execAndWait(String cmd) {
        try {
            Runtime.getRuntime().exec(cmd).waitFor();
        } catch (Exception e) {
        }
    }

    public static String execForOutput(String cmd) {
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            BufferedReader rd = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuilder buffer = new StringBuilder();
            while (true) {
                String line = rd.readLine();
                if (line == null) {
                    // Reading ends when stdout closes. Lines are rejoined with "\n" and trimmed,
                    // and any failure yields null.
                    return buffer.toString().trim();
                }
                buffer.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

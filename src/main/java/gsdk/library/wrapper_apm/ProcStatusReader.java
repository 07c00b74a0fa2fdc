/*
 * Reads the current process's /proc status file and extracts the virtual memory size figure,
 * returning -1 when it cannot. getVmSizeKb reads the whole file through readFileText and
 * readStreamText and splits it into lines. It scans for a VmSize entry before falling back to a
 * fixed line position.
 */
package gsdk.library.wrapper_apm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ProcStatusReader {

    static long getVmSizeKb() {
        long result = -1L;
        String statusFileName = String.format("/proc/%s/status", android.os.Process.myPid());
        try {
            String statusInfo = readFileText(statusFileName).trim();
            String[] arr = statusInfo.split("\n");

            for (String item : arr) {
                if (item.startsWith("VmSize")) {
                    // Takes the first run of digits on the line, so "VmSize:  123456 kB" yields
                    // 123456; a VmSize line with no digits lets the scan continue.
                    Pattern p = Pattern.compile("\\d+");
                    Matcher matcher = p.matcher(item);
                    if (matcher.find()) {
                        return Long.parseLong(matcher.group());
                    }
                }
            }

            // Fall back to the fixed line position when no VmSize line was found
            if (arr.length > 12) {
                // Index 12 is the thirteenth line; its first digits become the result, otherwise
                // result stays -1.
                final String vmMem = arr[12];
                Pattern stringPattern = Pattern.compile("\\d+");
                Matcher m = stringPattern.matcher(vmMem);
                if (m.find()) {
                    result = Long.parseLong(m.group());
                }
            }
        } catch (Exception e) {
        }
        // Reaches here with -1 after any exception, including a number too large for long.
        return result;
    }

    private static String readFileText(final String path) throws IOException {
        File file = new File(path);
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(file);
            return readStreamText(fi);
        } finally {
            if (fi != null) {
                fi.close();
            }
        }
    }

    private static String readStreamText(final InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                // Restores each newline that readLine drops, so the caller's split on newline
                // recovers the lines.
                sb.append(line);
                sb.append('\n');
            }
        } finally {
            if (br != null) {
                br.close();
            }
        }
        return sb.toString();
    }
}

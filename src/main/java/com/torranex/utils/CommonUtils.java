package com.torranex.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CommonUtils {

    /**
     * The name of the process with the given pid, read from /proc/<pid>/cmdline: the text before
     * the first NUL. Null when the file cannot be read or holds no name.
     */
    public static String getProcessName(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            int end = line.indexOf('\0');
            String name = (end >= 0 ? line.substring(0, end) : line).trim();
            return name.isEmpty() ? null : name;
        } catch (IOException e) {
            return null;
        }
    }
}

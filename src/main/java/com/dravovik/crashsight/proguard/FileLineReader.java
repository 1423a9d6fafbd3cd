/*
 * Reads the first line of a file with a buffered reader, returning null when opening or reading
 * fails and closing the reader whenever it was opened. getInstance returns the static instance
 * field under the class lock.
 */
package com.dravovik.crashsight.proguard;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileLineReader {
    @SuppressLint("StaticFieldLeak")
    private static FileLineReader instance = null;

    public synchronized static FileLineReader getInstance() {
        return instance;
    }

    public final String readFirstLine() {
        File file = null;
        String line = null;
        if (null != file) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                line = reader.readLine();
            } catch (FileNotFoundException e) {
                CrashLog.b(e);
                return null;
            } catch (IOException e) {
                CrashLog.b(e);
                return null;
            } finally {
                // Closing in finally releases the file even when readLine throws; a failed close
                // is caught so it cannot replace the line already read.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        CrashLog.b(e);
                    }
                }
            }
        }

        return line;
    }
}

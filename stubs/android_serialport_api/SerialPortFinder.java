/*
 * Replacement for android_serialport_api.SerialPortFinder (not served by the registry): lists the
 * serial device files of the drivers named in /proc/tty/drivers.
 */
package android_serialport_api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SerialPortFinder {

    /** The paths of the serial device files, e.g. /dev/ttyS0. */
    public String[] getAllDevicesPath() {
        List<String> paths = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            for (String line; (line = r.readLine()) != null; ) {
                // name, device root, major, minor range, type
                String[] w = line.trim().split(" +");
                if (w.length >= 5 && "serial".equals(w[w.length - 1])) {
                    File[] files = new File("/dev").listFiles();
                    for (int i = 0; files != null && i < files.length; i++) {
                        if (files[i].getAbsolutePath().startsWith(w[w.length - 4])) {
                            paths.add(files[i].getAbsolutePath());
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paths.toArray(new String[0]);
    }
}

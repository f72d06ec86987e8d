/*
 * Unpacks each entry of a zip stream into files and folders under destDir, creating the folder
 * tree as it goes. The ZipInputStream wraps the given stream, so closing it at the end or on an
 * error also closes the caller's stream.
 */
package common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip stream into a folder.
 */
public class ZipExtractor {

    public static void unzip(InputStream in, String destDir) throws IOException {
        File root = new File(destDir);
        root.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            // getNextEntry returns null after the last entry, which ends the loop. Each entry's
            // bytes are then read from the same stream.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File out = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A zip may list a file without a separate entry for its folder, so the parent is
                // created before the file is opened.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one entry's bytes.
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}

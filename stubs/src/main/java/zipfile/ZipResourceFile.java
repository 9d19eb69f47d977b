package zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

/**
 * Small working replacement for the expansion zip reader of the downloader library (not served),
 * on java.util.zip: the entries of an expansion file and a stream of each entry's bytes.
 */
public class ZipResourceFile {
    private final ZipFile zip;
    private final String filePath;

    public ZipResourceFile(String filePath) throws IOException {
        this.filePath = filePath;
        zip = new ZipFile(filePath);
    }

    public ZipEntry[] getAllEntries() {
        List<? extends java.util.zip.ZipEntry> entries = Collections.list(zip.entries());
        ZipEntry[] all = new ZipEntry[entries.size()];
        for (int i = 0; i < all.length; i++) {
            all[i] = new ZipEntry(entries.get(i));
        }
        return all;
    }

    /** The uncompressed bytes of the entry called name. */
    public InputStream getInputStream(String name) throws IOException {
        java.util.zip.ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            throw new IOException("no entry " + name + " in " + filePath);
        }
        return zip.getInputStream(entry);
    }

    /**
     * One entry: its name, its size (uncompressed, as progress counts it), the length of its
     * stream (the same bytes) and its CRC-32 (-1 when unknown).
     */
    public final class ZipEntry {
        public final String name;
        public final long size;
        public final long length;
        public final long crc;

        ZipEntry(java.util.zip.ZipEntry entry) {
            name = entry.getName();
            size = entry.getSize();
            length = entry.getSize();
            crc = entry.getCrc();
        }

        public String getFilePath() {
            return filePath;
        }
    }
}

package com.evrivel.unreal;

import android.content.Context;

import downloader.ExpansionHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the store's install of the game's main expansion file (the store and the game's
 * data are not here), for runs and tests: a small zip, padded in front to the size that the
 * store's listing gives (the padding takes no disk space), placed where the downloader library
 * looks. A damaged copy has one byte of its entry's data changed, so only its CRC-32 tells.
 */
public final class ExpansionFileInstaller {
    private ExpansionFileInstaller() {
    }

    /** place: "primary" or "alternate"; returns the file's path. */
    public static String install(Context context, String version, long size, String place, boolean intact)
            throws IOException {
        String name = ExpansionHelper.getFileName(context, true, version, "");
        File file = new File(place.equals("primary") ? ExpansionHelper.getPrimaryPath(context, name)
                : ExpansionHelper.getAlternatePath(context, name));
        byte[] data = "game data of the expansion file\n".repeat(64).getBytes(StandardCharsets.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(data);
        ZipEntry entry = new ZipEntry("Content/Paks/pakchunk0.pak");
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(data.length);
        entry.setCrc(crc.getValue());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(entry);
            zip.write(data);
        }
        byte[] zip = bytes.toByteArray();
        if (!intact) {
            // The entry's data follows its local header (30 bytes, the name and the extra field).
            zip[30 + (zip[26] & 0xff | (zip[27] & 0xff) << 8) + (zip[28] & 0xff | (zip[29] & 0xff) << 8)] ^= 1;
        }
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // A store download is data all through, but this file is mostly an unwritten gap of
            // zeros before the zip. A size below the zip's length makes the seek offset negative,
            // and the call fails.
            out.setLength(size);
            out.seek(size - zip.length);
            out.write(zip);
        }
        return file.getPath();
    }
}

/*
 * Static list of the expansion archives that DownloaderActivity checks, verifies and records, each
 * entry giving a main flag, a name part and the expected byte size.
 */
package com.valdaria.nightcrowsglobal;

public abstract class ExpansionFiles {

    public static final ExpansionFile[] entries = {
        new ExpansionFile(true, "417014", 221557349),
    };

    public static class ExpansionFile {
        public final boolean isMain;
        public final String fileName;
        public final long fileSize;

        ExpansionFile(boolean isMain, String fileName, long fileSize) {
            this.isMain = isMain;
            this.fileName = fileName;
            this.fileSize = fileSize;
        }
    }
}

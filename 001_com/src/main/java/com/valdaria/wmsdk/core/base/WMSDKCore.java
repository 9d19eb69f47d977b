/*
 * Groups the SDK's shared enums as nested types: build target, log level, screen orientation,
 * result and server status, store, event and two error code sets. Most constants carry an integer
 * code read through getCode, and StoreType also carries a string value. Each enum keeps an entries
 * list built from values() once at initialization. The androidx Keep annotation on the outer
 * class, ResultCode and StoreType asks code shrinking to retain those types and their names.
 */
package com.valdaria.wmsdk.core.base;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

@Keep
public final class WMSDKCore {
    /**
     * None uses -1, outside the 0 to 3 range of the real targets. HostUrlProvider maps a value of
     * this enum to a host URL string.
     */
    public enum BuildType {
        None(-1),
        Dev(0),
        Staging(1),
        Production(2),
        Alpha(3);
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final int code;

        BuildType(int code) {
            this.code = code;
        }

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        public final int getCode() {
            return this.code;
        }
    }

    /**
     * LogLevel has no code field, so its ordinal, from NONE at 0 to ERROR at 4, is its only
     * numeric form. Reordering the constants changes those numbers.
     */
    public enum LogLevel {
        NONE, DEBUG, INFO, WARN, ERROR;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    public enum ScreenOrientation {
        Auto(0),
        Portrait(1),
        Landscape(2);
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final int code;

        ScreenOrientation(int code) {
            this.code = code;
        }

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        public final int getCode() {
            return this.code;
        }
    }

    /**
     * Success is 0 and Fail is -1 here. ServerStatusCode below flips the meaning, with 1 for
     * success and 0 for failure, so never compare raw codes across the two enums.
     */
    @Keep
    public enum ResultCode {
        Success(0),
        Fail(-1);
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final int code;

        ResultCode(int code) {
            this.code = code;
        }

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        public final int getCode() {
            return this.code;
        }
    }

    /**
     * Codes are not contiguous (-1, 1, 2, 4, 9), so match entries by code rather than using a code
     * as an index. value repeats the constant's name.
     */
    @Keep
    public enum StoreType {
        None(-1, "None"),
        Google(1, "Google"),
        Xsolla(2, "Xsolla"),
        Onestore(4, "Onestore"),
        GalaxyStore(9, "GalaxyStore");
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final int code;
        private final String value;

        StoreType(int code, String value) {
            this.code = code;
            this.value = value;
        }

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        public final int getCode() {
            return this.code;
        }

        public final String getValue() {
            return this.value;
        }
    }

    public enum ServerStatusCode {
        StatusSuccess(1),
        StatusFail(0);
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final int code;

        ServerStatusCode(int code) {
            this.code = code;
        }

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        public final int getCode() {
            return this.code;
        }
    }

    public enum EventType {
        None(0),
        LevelUp(1),
        Custom(2);
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final int code;

        EventType(int code) {
            this.code = code;
        }

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        public final int getCode() {
            return this.code;
        }
    }

    /**
     * Core codes stay in the hundreds: 100 to 107 for general, client id, SDK, network and
     * response failures, then 140, 143 and 150 for the HTTP client, access-denied and server
     * cases. No two constants share a code.
     */
    public enum ErrorCodeCore {
        CoreUnknown(100),

        CoreInvalidClientId(101),
        CoreSdkError(102),

        CoreNetworkError(103),
        CoreNetworkSecureConnectionError(104),
        CoreNetworkTimeoutError(105),

        CoreInvalidResponseError(106),

        CoreHttpError(107),
        CoreHttpClientError(140),
        CoreHttpAccessDeniedError(143),
        CoreHttpInternalServerError(150);

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final int code;

        ErrorCodeCore(int code) {
            this.code = code;
        }

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        public final int getCode() {
            return this.code;
        }
    }

    /**
     * Network codes run from 10 to 13 and do not overlap ErrorCodeCore's hundreds, so a bare code
     * is enough to tell which of the two enums produced it.
     */
    public enum ErrorCodeNetwork {
        NetworkError(10),
        NetworkHttpStatusError(11),
        NetworkTimeoutError(12),
        NetworkSecureConnectionError(13);

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        private final int code;

        ErrorCodeNetwork(int code) {
            this.code = code;
        }

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        public final int getCode() {
            return this.code;
        }
    }
}

/*
 * An immutable outcome value that pairs a response code with a message. Instances are normally
 * made through IapResultBuilder, whose build() copies the builder's current fields into a fresh
 * object, so one builder can produce several independent results.
 */
package com.lanrania.sdk.iap;

import com.lanririo.dc;

/**
 * This class is used to return success or error information to your application.
 */
public final class IapResult {
    /**
     * Create a builder
     * @return IapResultBuilder
     */
    public static IapResultBuilder newBuilder() {
        return new IapResultBuilder();
    }

    private int responseCode;

    private String message;

    /**
     * Get response code
     * @return response code
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * Return success or error info.
     * @return true if responseCode is 0, otherwise false
     */
    public boolean isSuccess() {
        // Only code 0 counts as success. The message is ignored.
        return this.responseCode ==  0;
    }

    @Override
    public String toString() {
        return dc.ʏƓɎ͌(-1447257932) + responseCode
                + dc.Ə̍ɒȓ(2058499770) + message;
    }

    public static class IapResultBuilder {
        /**
         * The builder's defaults are 0 and null, so calling build() without setResponseCode yields
         * a successful result.
         */
        private int responseCode;
        private String message;

        private IapResultBuilder() {
        }

        public IapResult build() {
            // Each build() makes a new instance, so setters called afterwards do not change
            // results already built.
            IapResult jbirResponse = new IapResult();
            jbirResponse.responseCode = responseCode;
            jbirResponse.message = message;

            return jbirResponse;
        }

        public IapResultBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public IapResultBuilder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }
    }
}

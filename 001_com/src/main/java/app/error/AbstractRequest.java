/*
 * Base request whose constructor fills all six BaseRequest arguments with null or false.
 */
package app.error;

import requests.BaseRequest;

public abstract class AbstractRequest extends BaseRequest {
    protected AbstractRequest() {
        super(null, null, null, false, false, null);
    }
}

package billing;

/** Stand-in for the OneStore IAP library's exception (the library is not here): a response code. */
public class IapException extends Exception {
    private final int responseCode;

    public IapException(int responseCode) {
        super("response code " + responseCode);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}

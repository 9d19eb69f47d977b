package billing;

/**
 * Stand-in for the OneStore IAP library's response texts (the library is not here): a short text
 * for each response code that the OneStore stand-in answers with.
 */
public final class ResponseMessages {
    public String get(int responseCode) {
        switch (responseCode) {
            case 0:
                return "ok";
            case 1:
                return "the user closed the payment without paying";
            case 4:
                return "the item is not on sale";
            case 7:
                return "the item is already owned";
            default:
                return "response code " + responseCode;
        }
    }
}

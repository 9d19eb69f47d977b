package billing;

/**
 * Stand-in for the OneStore IAP library's consume listener (the library is not here): only the
 * type, which PurchaseClient names; the SDK consumes nothing through it.
 */
public interface ConsumeListener {
}

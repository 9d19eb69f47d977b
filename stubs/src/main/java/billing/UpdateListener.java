package billing;

/**
 * Stand-in for the OneStore IAP library's update listener (the library is not here): only the
 * type, which PurchaseClient names; the SDK sets none.
 */
public interface UpdateListener {
}

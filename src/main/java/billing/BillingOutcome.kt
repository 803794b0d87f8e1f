package billing

/**
 * How connecting the billing client ended: the billing response code (0 = connected) and why not.
 */
data class BillingOutcome(val responseCode: Int, val message: String?)

package billing

/**
 * Told how connecting the billing client ended.
 */
fun interface BillingListener {
    fun onResult(outcome: BillingOutcome)
}

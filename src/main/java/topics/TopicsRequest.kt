/*
 * Wraps a single observation flag. Equality, hash and string form depend only on that flag, so two
 * requests with the same flag are interchangeable.
 */
package topics

class TopicsRequest(val shouldRecordObservation: Boolean) {

    override fun equals(other: Any?): Boolean {
        return this === other || other is TopicsRequest && shouldRecordObservation == other.shouldRecordObservation
    }

    override fun hashCode(): Int {
        // Equal flags always give equal hashes. The added constant only offsets the Boolean hash.
        return shouldRecordObservation.hashCode() + 1169068184
    }

    override fun toString(): String {
        return "GetTopicsRequest: adsSdkName=com.google.android.gms.ads, shouldRecordObservation=" +
            shouldRecordObservation
    }
}

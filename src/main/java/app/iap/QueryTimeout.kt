/*
 * A `SubscribeResult` for a timed-out query with a fixed message; all instances are equal and
 * share one hash code.
 */
package app.iap

class QueryTimeout : SubscribeResult() {
    override fun toString(): String = "QueryTimeout(message=Query timed out)"

    override fun equals(other: Any?): Boolean{
        return this === other || (other is QueryTimeout && "Query timed out" == "Query timed out")
    }

    override fun hashCode(): Int {
        return 455960941
    }
}

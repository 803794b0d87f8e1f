/*
 * Holds the topics the API returned. Equality and hashing ignore the order of the list.
 */
package topics

import java.util.Objects

/** Topics returned by the Topics API.  */
class TopicsResponse(val topics: List<PopupEvent>) {
    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) {
            return true
        }
        if (`object` !is TopicsResponse) {
            return false
        }
        // The sizes must match first, and then the contents are compared as sets. For example,
        // [A,B] equals [B,A]. [A,A,B] also equals [A,B,B], since both have size 3 and the set
        // {A,B}.
        return if (topics.size != `object`.topics.size) {
            false
        } else HashSet(topics) == HashSet(`object`.topics)
    }

    override fun hashCode(): Int {
        // The hash is taken over the same HashSet that equals compares, so responses that are
        // equal get the same hash.
        return Objects.hash(HashSet(topics))
    }

    override fun toString(): String {
        return "Topics=$topics"
    }
}

package app.serialization

import androidx.lifecycle.e1_2

/**
 * One shared instance, so every caller sees the same empty module.
 */
object SerializerRegistry {
    // Empty module: no contextual factories, polymorphic serializers,
    // named serializers or default (de)serializer providers.
    val module: e1_2 = e1_2(emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap())
}

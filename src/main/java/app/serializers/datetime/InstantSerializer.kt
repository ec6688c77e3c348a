/*
 * Lets kotlinx.serialization store an Instant as one string, its toString form, and rebuild it
 * with Instant.parse.
 */
package app.serializers.datetime

import kotlinx.datetime.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object InstantSerializer : KSerializer<Instant> {
    /**
     * STRING kind tells formats such as JSON to expect a plain string value; the serial name must
     * not clash with other serializers' names.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.datetime.Instant", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Instant) =
        encoder.encodeString(value.toString())

    /**
     * Instant.parse throws on malformed or non-ISO text, so bad input fails decoding instead of
     * yielding a default.
     */
    override fun deserialize(decoder: Decoder): Instant =
        Instant.parse(decoder.decodeString())

}

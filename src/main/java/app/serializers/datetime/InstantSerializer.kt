package app.serializers.datetime

import B9.Instant
import I9.KSerializer
import K9.PrimitiveKind
import K9.PrimitiveSerialDescriptor
import K9.SerialDescriptor
import L9.Decoder
import L9.Encoder

/**
 * Encoded as a single string. Reading back depends on parse accepting whatever toString writes,
 * and other text is left to parse to reject.
 */
object InstantSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.datetime.Instant", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Instant) =
        encoder.encodeString(value.toString())

    override fun deserialize(decoder: Decoder): Instant =
        Instant.parse(decoder.decodeString())

}

/*
 * Stores a UtcOffset as its string form from toString and reads it back with UtcOffset.parse.
 */
package app.serializers.datetime

import kotlinx.datetime.UtcOffset
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UtcOffsetSerializer : KSerializer<UtcOffset> {
    /**
     * Declared as a primitive string, so formats write the offset as a bare value, not as an
     * object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.datetime.UtcOffset", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: UtcOffset) =
        encoder.encodeString(value.toString())

    /**
     * Expects offset text such as +02:00 or Z, matching what serialize writes; other text makes
     * parse throw and decoding fail.
     */
    override fun deserialize(decoder: Decoder): UtcOffset =
        UtcOffset.parse(decoder.decodeString())
}

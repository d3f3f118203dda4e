package com.ixterio.kmp.common.utils

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Writes a BigDecimal as its plain decimal text ("12.5") and reads it back. */
object BigDecimalSerializer : KSerializer<BigDecimal> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("BigDecimal", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: BigDecimal) = encoder.encodeString(value.toStringExpanded())

    override fun deserialize(decoder: Decoder): BigDecimal = BigDecimal.parseString(decoder.decodeString())
}

/** The number this text holds; null or text that is not a number gives zero. */
fun String?.toBigDecimalSafely(): BigDecimal =
    this?.let { runCatching { BigDecimal.parseString(it) }.getOrNull() } ?: BigDecimal.ZERO

/** The number value holds; null or text that is not a number gives zero. */
fun toSafeBigDecimal(value: String?): BigDecimal = value.toBigDecimalSafely()

package unnamed

// Stand-in written from its caller (MerchantPremiumFeatureFragment): true for a UTF-16 unit that
// belongs to an emoji, i.e. half of a surrogate pair or a symbol-type character.
val Char.isEmoji: Boolean
    get() = Character.isSurrogate(this) || Character.getType(this) == Character.OTHER_SYMBOL.toInt()

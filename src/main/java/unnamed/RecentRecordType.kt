package unnamed

/**
 * Type token passed to the cache read so the stored value comes back as SealingAccountRecord.
 */
class RecentRecordType : RxSimpleKotlinType<SealingAccountRecord>()

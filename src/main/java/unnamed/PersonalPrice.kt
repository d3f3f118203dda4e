package unnamed

/**
 * Stand-in written from its one caller (CreateLimitBookVM keeps a state of it and reads no member of it).
 */
class PersonalPrice

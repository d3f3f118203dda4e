/*
 * Public extensions on Matcher, MatchResult and flag providers, each delegating to a private
 * helper. The match helpers wrap the matcher's current state in a Kotlin MatcherMatchResult, or
 * return null when nothing matches. The range helpers turn start and end offsets into IntRanges.
 */
package unnamed

import java.util.regex.MatchResult
import java.util.regex.Matcher

import kotlin.text.MatcherMatchResult

fun Matcher.findNext(from: Int, input: CharSequence): kotlin.text.MatchResult? {
    return findMatch(from, input)
}

fun Matcher.matchWhole(input: CharSequence): kotlin.text.MatchResult? {
    return matchEntire(input)
}

fun MatchResult.rangeOf(): IntRange {
    return rangeOfMatch()
}

fun MatchResult.rangeOfGroup(groupIndex: Int): IntRange {
    return rangeOfGroupMatch(groupIndex)
}

fun Iterable<MaskValueProvider>.combineFlags(): Int {
    return combineFlagsOf(this)
}

private fun Matcher.findMatch(from: Int, input: CharSequence): kotlin.text.MatchResult? {
    return if (!find(from)) null else MatcherMatchResult(this, input)
}

private fun Matcher.matchEntire(input: CharSequence): kotlin.text.MatchResult? {
    return if (!matches()) null else MatcherMatchResult(this, input)
}

private fun MatchResult.rangeOfMatch(): IntRange {
    // end() is one past the last matched character, so start 2 and end 5 give 2..4, and an empty
    // match gives an empty range.
    return start() until end()
}

private fun MatchResult.rangeOfGroupMatch(groupIndex: Int): IntRange {
    return start(groupIndex) until end(groupIndex)
}

// ORs together the values of all flags
private fun combineFlagsOf(flags: Iterable<MaskValueProvider>): Int {
    // Starting from 0, an empty iterable yields 0, and flags 1 and 4 give 5.
    var result = 0
    for (flag in flags) {
        result = result or flag.value
    }
    return result
}

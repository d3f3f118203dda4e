/*
 * Finds the first occurrence of a fixed needle within a range of a String, CharacterIterator or
 * char array. The constructor builds the skip table once, and every search after that only reads
 * it. Each indexOf checks cases_are_different and either compares characters exactly or hands off
 * to the matching indexOf_ignore_case overload; apart from that, the six loops are the same. A
 * window is compared right to left, and on a mismatch it jumps ahead by the table entry for the
 * mismatched text character, but always by at least one position.
 */
package unnamed;

import java.text.CharacterIterator;

/**
 * Boyer-Moore-Horspool substring search over strings, character iterators and char arrays,
 * optionally ignoring case.
 *
 * <p>The shift table is indexed by a character modulo the table size, so characters sharing a
 * slot share the smallest shift.
 */
public final class BoyerMooreSearch {

    /**
     * The needle's characters, compared from the last one backwards.
     */
    public char[] search;
    /**
     * Entry per slot: how far the rightmost needle character in that slot sits from the needle's
     * end, or the needle length if none does.
     */
    public int[] shift;
    /**
     * Selects the case-insensitive searches; it is fixed at construction because the shift table
     * was filled to match it.
     */
    public boolean cases_are_different;

    /**
     * largest_character sets the table size and must be positive whenever the needle is non-empty,
     * because every slot is taken modulo it. For needle "abc" with 128 slots: shift['a'] = 2,
     * shift['b'] = 1, shift['c'] = 0, and every other slot 3.
     */
    public BoyerMooreSearch(String needle, int largest_character, boolean versus_lc) {
        search = needle.toCharArray();
        shift = new int[largest_character];
        cases_are_different = versus_lc;
        int patternLength = search.length;
        for (int i = 0; i < shift.length; i++) {
            shift[i] = patternLength;
        }
        for (int i = 0; i < patternLength; i++) {
            char ch = search[i];
            int distance = patternLength - i - 1;
            int slot = ch % shift.length;
            // A slot only ever takes a smaller distance, so a repeated character keeps the
            // distance of its rightmost occurrence.
            if (distance < shift[slot]) {
                shift[slot] = distance;
            }
            if (cases_are_different) {
                // register both case forms so that a case-insensitive match never shifts too far
                char upper = Character.toUpperCase(ch);
                int upperSlot = upper % shift.length;
                if (distance < shift[upperSlot]) {
                    shift[upperSlot] = distance;
                }
                char lower = Character.toLowerCase(upper);
                int lowerSlot = lower % shift.length;
                if (distance < shift[lowerSlot]) {
                    shift[lowerSlot] = distance;
                }
            }
        }
    }

    /**
     * Returns the start of the first match lying wholly inside [start, end), with end exclusive,
     * or -1; an empty needle matches at start. Trace for "abc" in "xxabc" from 0 to 5: the first
     * window ends at 3, text[2] 'a' mismatches 'c', pos becomes 2 + 2 + 1 = 5, and the next window
     * matches, returning 2.
     */
    public int indexOf(String text, int start, int end) {
        if (cases_are_different) {
            return indexOf_ignore_case(text, start, end);
        }
        int patternLength = search.length;
        if (patternLength == 0) {
            return start;
        }
        // pos is one past the window's last character; a window fits only while pos <= end.
        int pos = start + patternLength;
        while (pos <= end) {
            // The smallest end allowed for the next window, so every round advances by at least
            // one.
            int next = pos + 1;
            int j = patternLength;
            char curChar;
            // The loop exits through break on a mismatch or through return once j reaches 0; pos
            // is left on the character compared last.
            do {
                pos--;
                curChar = text.charAt(pos);
                j--;
                if (curChar != search[j]) {
                    break;
                }
                if (j == 0) {
                    return pos;
                }
            } while (j > 0);
            // Lines the mismatched character up with its rightmost occurrence in the needle: with
            // distance d, the new window ends d + 1 past it; a character the needle lacks (d =
            // needle length) moves the window wholly past it.
            pos += shift[curChar % shift.length] + 1;
            // Needle "aba" over text "bba": text[0] 'b' mismatches with distance 1, giving pos 2,
            // which is behind the old end of 3, so pos is raised to 4.
            if (pos < next) {
                pos = next;
            }
        }
        return -1; // no match
    }

    /**
     * Same search as the String overload, using absolute iterator indexes; setIndex both moves the
     * iterator and returns the character, so the iterator is left on the character compared last.
     */
    public int indexOf(CharacterIterator text, int start, int end) {
        if (cases_are_different) {
            return indexOf_ignore_case(text, start, end);
        }
        int patternLength = search.length;
        if (patternLength == 0) {
            return start;
        }
        int pos = start + patternLength;
        while (pos <= end) {
            int next = pos + 1;
            int j = patternLength;
            char curChar;
            do {
                pos--;
                curChar = text.setIndex(pos);
                j--;
                if (curChar != search[j]) {
                    break;
                }
                if (j == 0) {
                    return pos;
                }
            } while (j > 0);
            pos += shift[curChar % shift.length] + 1;
            if (pos < next) {
                pos = next;
            }
        }
        return -1; // no match
    }

    /**
     * Same search as the String overload, reading the array directly; end must not exceed
     * text.length.
     */
    public int indexOf(char[] text, int start, int end) {
        if (cases_are_different) {
            return indexOf_ignore_case(text, start, end);
        }
        int patternLength = search.length;
        if (patternLength == 0) {
            return start;
        }
        int pos = start + patternLength;
        while (pos <= end) {
            int next = pos + 1;
            int j = patternLength;
            char curChar;
            do {
                pos--;
                curChar = text[pos];
                j--;
                if (curChar != search[j]) {
                    break;
                }
                if (j == 0) {
                    return pos;
                }
            } while (j > 0);
            pos += shift[curChar % shift.length] + 1;
            if (pos < next) {
                pos = next;
            }
        }
        return -1; // no match
    }

    /**
     * Chars match if they are equal, if their uppercase forms are equal, or if the lowercase forms
     * of those are equal. The shift uses the lowercase of the text char's uppercase form, which the
     * constructor registered for every pattern char.
     */
    public int indexOf_ignore_case(String text, int start, int end) {
        // Same window arithmetic as the exact search; only the character test and the slot used
        // for the shift differ.
        int patternLength = search.length;
        if (patternLength == 0) {
            return start;
        }
        int pos = start + patternLength;
        while (pos <= end) {
            int next = pos + 1;
            int j = patternLength;
            char curChar;
            do {
                pos--;
                curChar = text.charAt(pos);
                j--;
                char patternChar = search[j];
                if (curChar != patternChar) {
                    char upper = Character.toUpperCase(curChar);
                    char patternUpper = Character.toUpperCase(patternChar);
                    if (upper != patternUpper
                            && Character.toLowerCase(upper) != Character.toLowerCase(patternUpper)) {
                        break;
                    }
                }
                if (j == 0) {
                    return pos;
                }
            } while (j > 0);
            // Folds the text character the same way the constructor folded the needle's, so either
            // case of a needle letter finds its distance.
            pos += shift[Character.toLowerCase(Character.toUpperCase(curChar)) % shift.length] + 1;
            if (pos < next) {
                pos = next;
            }
        }
        return -1; // no match
    }

    /**
     * Case-insensitive twin of the CharacterIterator search; the iterator is left on the character
     * compared last.
     */
    public int indexOf_ignore_case(CharacterIterator text, int start, int end) {
        int patternLength = search.length;
        if (patternLength == 0) {
            return start;
        }
        int pos = start + patternLength;
        while (pos <= end) {
            int next = pos + 1;
            int j = patternLength;
            char curChar;
            do {
                pos--;
                curChar = text.setIndex(pos);
                j--;
                char patternChar = search[j];
                if (curChar != patternChar) {
                    char upper = Character.toUpperCase(curChar);
                    char patternUpper = Character.toUpperCase(patternChar);
                    if (upper != patternUpper
                            && Character.toLowerCase(upper) != Character.toLowerCase(patternUpper)) {
                        break;
                    }
                }
                if (j == 0) {
                    return pos;
                }
            } while (j > 0);
            pos += shift[Character.toLowerCase(Character.toUpperCase(curChar)) % shift.length] + 1;
            if (pos < next) {
                pos = next;
            }
        }
        return -1; // no match
    }

    public int indexOf_ignore_case(char[] text, int start, int end) {
        int patternLength = search.length;
        if (patternLength == 0) {
            return start;
        }
        int pos = start + patternLength;
        while (pos <= end) {
            int next = pos + 1;
            int j = patternLength;
            char curChar;
            do {
                pos--;
                curChar = text[pos];
                j--;
                char patternChar = search[j];
                if (curChar != patternChar) {
                    char upper = Character.toUpperCase(curChar);
                    char patternUpper = Character.toUpperCase(patternChar);
                    if (upper != patternUpper
                            && Character.toLowerCase(upper) != Character.toLowerCase(patternUpper)) {
                        break;
                    }
                }
                if (j == 0) {
                    return pos;
                }
            } while (j > 0);
            pos += shift[Character.toLowerCase(Character.toUpperCase(curChar)) % shift.length] + 1;
            if (pos < next) {
                pos = next;
            }
        }
        return -1; // no match
    }
}

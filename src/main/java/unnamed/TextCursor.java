/*
 * Characters come from the main text at the caller's ParsePosition, or from a replacement string
 * while a variable's value is being read. Both nextChar and skip advance the shared ParsePosition,
 * so the caller sees the progress. saveState and restoreState let a parser try a path and then
 * rewind both sources. peekChar, advance and skip all work on whichever source is active, and a
 * replacement is dropped once its index reaches its length.
 */
package unnamed;

import java.text.ParsePosition;

/**
 * Reads code points from a text, expanding $variables and backslash escapes.
 */
public class TextCursor {

	/**
	 * Captures the replacement text, its index and the main-text position; only saveState fills
	 * these fields, and only restoreState reads them.
	 */
	public static final class Snapshot {
		private String text;
		private int index;
		private int limit;
	}

	public String text;
	public TextParser variables;
	public ParsePosition position;
	public String replacement;
	public int replacementIndex;
	public boolean escaped;

	/**
	 * The text must not be null, and the position must not be past its end.
	 */
	public TextCursor(String text, TextParser variables, ParsePosition position) {
		if(text == null) {
			throw new IllegalArgumentException();
		} else if(position.getIndex() <= text.length()) {
			this.text = text;
			this.variables = variables;
			this.position = position;
			this.replacement = null;
		} else {
			throw new IllegalArgumentException();
		}
	}

	public final void advance(int offset) {
		if(replacement != null) {
			replacementIndex += offset;
			if(replacementIndex == replacement.length()) {
				replacement = null;
			}
		} else {
			// The main position is clamped to the text length, so overshooting stops at the end
			// rather than going past it.
			position.setIndex(position.getIndex() + offset);
			if(position.getIndex() > text.length()) {
				position.setIndex(text.length());
			}
		}
	}

	public final int peekChar() {
		if(replacement != null) {
			return CodePointUtils2.codePointAt(replacement, replacementIndex);
		} else {
			int i = position.getIndex();
			if(i < text.length()) {
				return CodePointUtils2.codePointAt(text, i);
			} else {
				// -1 marks the end of the main text; a replacement never needs this check because
				// it is dropped as soon as it is used up.
				return -1;
			}
		}
	}

	public boolean isAtEnd() {
		// While a replacement is active the cursor is never at its end, even if the main text is
		// used up.
		return replacement == null && position.getIndex() == text.length();
	}

	public String currentText() {
		if(replacement != null) {
			return replacement;
		} else {
			return text;
		}
	}

	public int currentIndex() {
		if(replacement != null) {
			return replacementIndex;
		} else {
			return position.getIndex();
		}
	}

	public Snapshot saveState(Snapshot snapshot) {
		if(snapshot == null) {
			snapshot = new Snapshot();
		}
		snapshot.text = replacement;
		snapshot.index = replacementIndex;
		snapshot.limit = position.getIndex();
		return snapshot;
	}

	public boolean hasReplacement() {
		return replacement != null;
	}

	public boolean wasEscaped() {
		return escaped;
	}

	public void skip(int count) {
		if(count < 0) {
			throw new IllegalArgumentException();
		}

		// Unlike advance, going past the end throws; inside the main text the position is already
		// set when the check fails.
		if(replacement != null) {
			replacementIndex += count;
			if(replacementIndex > replacement.length()) {
				throw new IllegalArgumentException();
			} else if(replacementIndex == replacement.length()) {
				replacement = null;
			}
		} else {
			int idx = position.getIndex() + count;
			position.setIndex(idx);
			if(idx > text.length()) {
				throw new IllegalArgumentException();
			}
		}
	}

	// flags: 1 expands variables, 2 resolves escapes, 4 skips whitespace
	public int nextChar(int flags) {
		// Variable expansion happens only outside a replacement, so a '$' inside a variable's
		// value is returned as a plain character. An empty value starts no replacement, and the
		// loop goes on to the next character. An undefined name throws. If no name follows a '$',
		// the '$' itself is returned.
		escaped = false;

		int ch;
		while(true) {
			ch = peekChar();
			advance(CodePointUtils2.charCount(ch));

			if(ch == '$' && replacement == null && (flags & 1) != 0 && variables != null) {
				String name = variables.parseText(text, position, text.length());
				if(name != null) {
					replacementIndex = 0;
					char[] rep = variables.lookup(name);
					if(rep != null) {
						if(rep.length == 0) {
							replacement = null;
						} else {
							replacement = new String(rep);
						}
					} else {
						replacement = null;
						throw new IllegalArgumentException("Undefined variable: " + name);
					}
				} else {
					break;
				}
			} else if((flags & 4) == 0 || !CharClasses.isWhitespace(ch)) {
				break;
			}
		}

		// The escape is read from whichever source is active, and skip consumes its length; if no
		// valid escape is found there, the call throws.
		if(ch == '\\' && (flags & 2) != 0) {
			String text = currentText();
			int escIdx = currentIndex();
			int esc = NullSafeStrings.findEscape(text, escIdx);
			if(esc >= 0) {
				ch = NullSafeStrings.escapedChar(esc);
				skip(NullSafeStrings.escapeLength(esc));
				escaped = true;
			} else {
				throw new IllegalArgumentException("Invalid escape");
			}
		}

		return ch;
	}

	/**
	 * Puts back the replacement, its index and the main position exactly as saveState recorded
	 * them.
	 */
	public void restoreState(Snapshot state) {
		replacement = state.text;
		position.setIndex(state.limit);
		replacementIndex = state.index;
	}

	public void skipWhitespace(int flags) {
		// Does nothing unless flag 4 is set.
		if((flags & 4) != 0) {
			while(true) {
				int ch = peekChar();
				if(CharClasses.isWhitespace(ch)) {
					advance(CodePointUtils2.charCount(ch));
				} else {
					break;
				}
			}
		}
	}

	@Override
	public String toString() {
		int idx = position.getIndex();
		// Shows only the main text with '|' at the cursor, ignoring any replacement; for example
		// "abc" at index 1 shows "a|bc".
		return text.substring(0, idx) + '|' + text.substring(idx);
	}
}

/*
 * Declares state checks and int, char and string accessors for token reading, leaving all behavior
 * to implementations.
 */
package unnamed;

public interface TokenReader {
   boolean isComplete();

   int getIntAt(int index);

   char getCharAt(int index, int bias);

   boolean isWhitespace();

   boolean isStart();

   boolean isFlagSet(int number);

   boolean isAtEnd();

   String getString(int size);

   boolean isEmptyBody();

   boolean hasBody();
}

/*
 * An ATN state holding a style and a visible flag; getStateType returns 2.
 */
package unnamed;

import org.antlr.v4.runtime.atn.ATNState;

public final class ImageLayer extends ATNState {
   public TypeSeven style;

   public boolean visible;

   @Override
   public int getStateType() {
      return 2;
   }
}

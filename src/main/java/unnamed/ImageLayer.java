package unnamed;

public final class ImageLayer extends AtnState {
   public TypeSeven style;

   public boolean visible;

   @Override
   public int getType() {
      // Fixed type code 2 for every instance, whatever style and visible hold.
      return 2;
   }
}

package unnamed;

import androidx.constraintlayout.core.motion.utils.TypedValues;

public final class MotionSceneKeys {
   static {
      String name = TypedValues.MotionScene.NAME;
   }

   /**
    * Returns the id for the given motion scene attribute name, or -1 if it is unknown
    */
   public static int keyToCode(String name) {
      // Only these two names are known; they map to 600 and 601.
      switch (name) {
         case "defaultDuration":
            return 600;
         case "layoutDuringTransition":
            return 601;
         default:
            return -1;
      }
   }

   public static int codeToKey(int i) {
      // 600 gives 2 and 601 gives 1. Any other code gives -1.
      if (i != 600) {
         switch (i) {
            case 601:
               return 1;
            default:
               return -1;
         }
      }
      return 2;
   }
}

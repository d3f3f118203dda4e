/*
 * Reads one fill object from a Lottie JSON stream into a ShapeFill. Each key is matched by its
 * index in NAMES, and unknown keys are skipped together with their values. Missing entries keep
 * the defaults set before the loop.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;
import java.util.Collections;

public class FillParser
{
    /**
     * The order here fixes the case numbers in parseFill: nm is 0, c is 1, o is 2, fillEnabled is
     * 3, r is 4 and hd is 5.
     */
    public static final JsonReader.Options NAMES = JsonReader.Options.of( "nm", "c", "o", "fillEnabled", "r", "hd" );

    public static ShapeFill parseFill( JsonReader reader, LottieComposition composition ) throws IOException
    {
        String name = null;
        IntegerAnimation color = null;
        IntegerKeyframeAnimation opacity = null;
        // Defaults to 1, which maps to WINDING below; any other value read from "r" gives
        // EVEN_ODD.
        int fillType = 1;
        boolean fillEnabled = false;
        boolean hidden = false;

        // The caller must already have opened the object; the loop stops at its end and leaves
        // closing it to the caller.
        while( reader.hasNext() )
        {
            int nextName = reader.selectName( NAMES );
            switch( nextName )
            {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    opacity = KeyframeParsers.parseShapeKeyframes( reader, composition );
                    break;
                case 2:
                    color = KeyframeParsers.parseColorKeyframes( reader, composition );
                    break;
                case 3:
                    fillEnabled = reader.nextBoolean();
                    break;
                case 4:
                    fillType = reader.nextInt();
                    break;
                case 5:
                    hidden = reader.nextBoolean();
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        // Without a color entry, a single keyframe holding 100 is used, so ShapeFill always
        // receives a non-null color.
        if( color == null )
        {
            //添加默认
            color = new IntegerAnimation( Collections.singletonList( new Keyframe<>( 100 ) ) );
        }
        Path.FillType pathFillType = fillType == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
        return new ShapeFill( name, fillEnabled, pathFillType, opacity, color, hidden );
    }
}

/*
 * A shared, stateless parser that reads a PointF from JSON by delegating to JsonPointParser with
 * the given scale.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {
    public static final PointFParser INSTANCE = new PointFParser();

    @Override
    public PointF parse(JsonReader jsonReader, float scale) throws IOException {
        return JsonPointParser.parsePoint(jsonReader, scale);
    }
}

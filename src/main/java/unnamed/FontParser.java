/*
 * Reads one JSON font entry from a JsonReader into a FontAsset holding its family, name, style and
 * ascent.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class FontParser {
    /**
     * The order of these four names fixes the indexes that parse switches on: 0 is family, 1 is
     * name, 2 is style and 3 is ascent.
     */
    public static final JsonReader.a_2 FIELD_NAMES = JsonReader.a_2.a("fFamily", "fName", "fStyle", "ascent");

    public static FontAsset parse(JsonReader reader) throws IOException {
        String family = null;
        String name = null;
        String style = null;
        float ascent = 0.0f;
        reader.c();
        while (reader.f()) {
            int i = reader.s(FIELD_NAMES);
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            // Any index other than 0 to 3 lands here and assigns no local. A key
                            // that never appears leaves its value null, or 0 for ascent.
                            reader.t();
                            reader.u();
                        } else {
                            ascent = (float) reader.h();
                        }
                    } else {
                        style = reader.l();
                    }
                } else {
                    name = reader.l();
                }
            } else {
                family = reader.l();
            }
        }
        reader.e();
        return new FontAsset(family, name, style, ascent);
    }
}

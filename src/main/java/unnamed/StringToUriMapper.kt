/*
 * Turns a string into a Uri with Uri.parse; options are ignored.
 */
package unnamed

import android.net.Uri

public class StringToUriMapper : Mapper<String, Uri> {
    override fun map(data: String, options: ImageRequestOptions): Uri = Uri.parse(data)
}

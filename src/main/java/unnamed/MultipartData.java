package unnamed;

/** The multipart parts of an upload ApiRequest; no caller passes any yet, so it holds none. */
public class MultipartData {
}

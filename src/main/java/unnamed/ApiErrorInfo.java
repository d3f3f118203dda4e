/*
 * Read-only view of an API error: code, message, detail and API flag.
 */
package unnamed;

public interface ApiErrorInfo {
    
    public int getCode();
    
    public String getMessage();
    
    public boolean isApiError();
    
    public String getDetailMessage();
}

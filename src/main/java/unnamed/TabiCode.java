/*
 * Record keyed by its code with a TABI01 tag; describe is always empty.
 */
package unnamed;

import android.text.TextUtils;

public class TabiCode extends FormattedRecord
{
  public String code;
  
  public TabiCode(String code) {
	this.code=code;
}
  
  
  @Override
  public String describe()
  {
    return "";
  }
  
  @Override
public String getKey()
  {
    if (TextUtils.isEmpty(this.code))
      return "";
    // A code that already contains TABI01 is kept unchanged; otherwise "123" becomes "TABI01^123".
    if (this.code.contains("TABI01")) {
      return this.code;
    }
    return "TABI01^" + this.code;
  }
  
  public void setCode(String code)
  {
    this.code = code;
  }
}

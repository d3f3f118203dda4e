/*
 * Plain holder for a mail login's email and two password strings.
 */
package unnamed;

public class MailLogonInfo
{
  public String email;
  public String password;
  public String password2;
}

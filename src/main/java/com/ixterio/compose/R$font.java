package com.ixterio.compose;

public final class R$font {
  public static int sui_number_bold = 2131296257;

  public static int sui_number_medium = 2131296258;

  private R$font() {}
}

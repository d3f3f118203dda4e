/*
 * Sends a captured photo to the page in a WebView. When the server's photo file exists, run reads
 * callbackData and quality from the server's params. It decodes the file scaled to maxWidth by
 * maxHeight, compresses it to a string at that quality, optionally transforms it, and builds a
 * javascript: call to window.onReceivePhoto in url. It then posts CardniuWebClientServer$4$1,
 * which loads url on the WebView's thread and clears it.
 */
package com.zenlanix.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.beltezo.utils.BitmapUtil;

class CardniuWebClientServer$4 implements Runnable {
   public final CardniuWebClientServer server;
   public final int maxWidth;
   public final int maxHeight;
   public final WebView webView;
   public String url;

   public CardniuWebClientServer$4(CardniuWebClientServer server, int maxWidth, int maxHeight, WebView webView) {
      this.server = server;
      this.maxWidth = maxWidth;
      this.maxHeight = maxHeight;
      this.webView = webView;
   }

   @Override
   public void run() {
      if (CardniuWebClientServer.getPhotoFile(this.server) != null && CardniuWebClientServer.getPhotoFile(this.server).exists()) {
         // Quality defaults to 100 and stays there if the param is missing, is not all digits, or
         // fails to parse.
         CardniuWebClientServer.setQuality(this.server, 100);
         String callbackData;
         if (CardniuWebClientServer.getParams(this.server).containsKey("callbackData")) {
            callbackData = (String) CardniuWebClientServer.getParams(this.server).get("callbackData");
         } else {
            callbackData = " ";
         }

         if (CardniuWebClientServer.getParams(this.server).containsKey("quality")) {
            String qualityText = (String) CardniuWebClientServer.getParams(this.server).get("quality");
            if (TextUtils.isDigitsOnly(qualityText)) {
               try {
                  // Digits-only text has no sign, so only the upper clamp can change it; e.g. 150
                  // becomes 100.
                  CardniuWebClientServer.setQuality(this.server, Integer.parseInt(qualityText));
                  // Clamp the requested quality to 0..100
                  int quality;
                  if (CardniuWebClientServer.getQuality(this.server) <= 100) {
                     quality = CardniuWebClientServer.getQuality(this.server);
                  } else {
                     quality = 100;
                  }

                  CardniuWebClientServer.setQuality(this.server, quality);
                  if (CardniuWebClientServer.getQuality(this.server) >= 0) {
                     quality = CardniuWebClientServer.getQuality(this.server);
                  } else {
                     quality = 0;
                  }

                  CardniuWebClientServer.setQuality(this.server, quality);
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }

         Bitmap bitmap = BitmapUtil.decodeScaledBitmap(CardniuWebClientServer.getPhotoFile(this.server).getAbsolutePath(), this.maxWidth, this.maxHeight);
         String photoData = BitmapUtil.compressToString(bitmap, CardniuWebClientServer.getQuality(this.server));
         // The compressed string already holds the image, so the bitmap is freed right away.
         bitmap.recycle();
         if (CardniuWebClientServer.shouldTransformPhotoData(this.server)) {
            photoData = CardniuWebClientServer.transformPhotoData(this.server, photoData);
         }

         // Cleared first so that a failed build never leaves a URL from an earlier run.
         this.url = null;

         try {
            StringBuilder builder = new StringBuilder("javascript:window.onReceivePhoto( '");
            builder.append(photoData);
            builder.append("','");
            builder.append(escapeJsString(callbackData));
            builder.append("','1','1')");
            this.url = builder.toString();
         } catch (Exception e) {
            e.printStackTrace();
         }

         this.webView.post(new CardniuWebClientServer$4$1(this));
      }

   }

   /**
    * Keeps ASCII letters and digits and writes every other UTF-16 unit as a backslash, u and four
    * lowercase hex digits, so quotes cannot end the JS string. For example, the hyphen in a-b
    * becomes backslash, u, 002d, and null gives an empty result.
    */
   private static String escapeJsString(String value) {
      if (value == null) {
         return "";
      }
      StringBuilder out = new StringBuilder(value.length());
      for (int i = 0; i < value.length(); i++) {
         char c = value.charAt(i);
         if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
            out.append(c);
         } else {
            out.append(String.format("\\u%04x", (int) c));
         }
      }
      return out.toString();
   }
}

/*
 * Loads the owning task's url in its WebView, then clears url so the built script is not kept.
 */
package com.zenlanix.widget;

class CardniuWebClientServer$4$1 implements Runnable {
   public final CardniuWebClientServer$4 task;

   public CardniuWebClientServer$4$1(CardniuWebClientServer$4 task) {
      this.task = task;
   }

   @Override
   public void run() {
      this.task.webView.loadUrl(this.task.url);
      this.task.url = null;
   }
}

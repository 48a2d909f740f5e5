/*
 * Callback for reporting URL attempts and providing a URL; EMPTY ignores every report and provides
 * null.
 */
package app.sdk;

public interface UrlReporter {
   UrlReporter EMPTY = new UrlReporter() {
      @Override
      public void reportUrl(String url, boolean success, Exception error) {
      }

      @Override
      public String provide() {
         return null;
      }
   };

   void reportUrl(String url, boolean success, Exception error);

   String provide();
}

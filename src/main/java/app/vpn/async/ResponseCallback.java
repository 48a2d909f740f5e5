/*
 * Turns raw HTTP callback data into typed results for a delegate listener. The body is parsed with
 * the storage's Gson into a status envelope, and the status decides the outcome. A success status
 * leads to a second parse into responseType and a call to the delegate's onSuccess. Any other
 * status becomes an ApiError sent through onFailure, which logs it and forwards it to the
 * delegate.
 */
package app.vpn.async;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.model.CallbackData;

import errors.ApiError;
import errors.AuthError;
import errors.HttpError;
import listener.ResultListener;
import logging.EventLogger;
import response.Envelope;
import storage.StorageHolder;
import storage.StorageImpl;
import transport.ResponseHandler;

public class ResponseCallback<T> implements ResultListener<CallbackData> {
   public static final EventLogger LOG = new EventLogger("NetworkCallback");
   /**
    * Only these two status strings count as success, and any other status, including null, becomes
    * an error.
    */
   public static final Set<String> SUCCESS_STATUSES = new HashSet<>(Arrays.asList(new String[]{"OK", "UNLIMITED"}));
   public final StorageHolder storage;
   public final ResultListener<T> delegate;
   public final Class<T> responseType;

   public ResponseCallback(StorageHolder storage, Class<T> responseType, ResultListener<T> delegate) {
      this.storage = storage;
      this.delegate = delegate;
      this.responseType = responseType;
   }

   @Override
   public void onFailure(ApiError error) {
      LOG.log(error, "");
      this.delegate.onFailure(error);
   }

   @Override
   public void onSuccess(ResponseHandler handler, CallbackData data) {
      String body = data.body;
      // Once the delegate is told the outcome, its own exception is not reported as a parse failure.
      boolean delivered = false;

      try {
         // The body is parsed twice: first as a status envelope, then as the requested type
         Envelope envelope = ((StorageImpl)this.storage).gson.fromJson(body, Envelope.class);
         if(SUCCESS_STATUSES.contains(envelope.getStatus())) {
            StorageHolder holder = this.storage;
            Class<T> type = this.responseType;
            Object response = ((StorageImpl)holder).gson.fromJson(body, type);
            delivered = true;
            this.delegate.onSuccess(handler, (T)response);
            return;
         }

         int httpCode = data.httpCode;
         int defaultCode = ApiError.DEFAULT_CODE;
         String status = envelope.getStatus();
         ApiError error;
         // Both unauthorized spellings become an AuthError with the fixed code NOT_AUTHORIZED. Any
         // other status, for example "LIMIT" with HTTP 403, becomes an HttpError carrying 403,
         // "LIMIT" and the envelope's message.
         if("UNAUTHORIZED".equals(status) || "NOT_AUTHORIZED".equals(status)) {
            error = new AuthError(handler, "NOT_AUTHORIZED", "");
         } else {
            error = new HttpError(handler, httpCode, envelope.getStatus(), envelope.getMessage());
         }

         delivered = true;
         this.onFailure(error);
      } catch (Exception e) {
         // A body that Gson cannot parse, or one that yields a null envelope so that getStatus()
         // throws, ends here. It is reported as an HttpError with code 0, status PARSE_EXCEPTION
         // and the raw body in its message.
         LOG.log(e, "");
         if(delivered) {
            return;
         }
         int defaultCode = ApiError.DEFAULT_CODE;
         this.onFailure(new HttpError(handler, 0, "PARSE_EXCEPTION", "Unable to parse: " + body));
      }

   }
}

/*
 * Completes a Bolts TaskCompletionSource with the outcome of one credentials API call, updating
 * the client's credential store for the request key first. A failure records the error under the
 * key; a success removes the key's entry and completes with the response body.
 */
package app.vpn.async;

import app.model.CallbackData;

import bolts.TaskCompletionSource;
import errors.ApiError;
import listener.ResultListener;
import persistence.CredentialStore;
import transport.ResponseHandler;

public class CredentialsCallback implements ResultListener {
   public final ApiClient client;
   public final String key;
   public final TaskCompletionSource completion;

   public CredentialsCallback(ApiClient client, String key, TaskCompletionSource completion) {
      this.client = client;
      this.key = key;
      this.completion = completion;
   }

   @Override
   public void onFailure(ApiError error) {
      CredentialsStore store = this.client.credentialStore;
      String requestKey = this.key;
      ((CredentialStore)store).recordError(requestKey, error);
      this.completion.setError(error);
   }

   @Override
   public void onSuccess(ResponseHandler handler, Object response) {
      CallbackData data = (CallbackData)response;
      CredentialsStore store = this.client.credentialStore;
      String requestKey = this.key;
      ((CredentialStore)store).remove(requestKey);
      // The task's result is the raw body string, not a parsed object.
      this.completion.setResult(data.body);
   }
}

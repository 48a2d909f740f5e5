/*
 * Stores a timestamp for each worker class in key-value storage, under a key built from a fixed
 * prefix and the class name.
 */
package app.sdk;

import com.anchorfree.sdk.PrefsStorage;
import com.anchorfree.sdk.KeyValueStorage;

import strings.KeyBuilder;

public class UploadTimeStore implements Marker {
   public final KeyValueStorage storage;

   public UploadTimeStore(KeyValueStorage storage) {
      this.storage = storage;
   }

   public void saveUploadTime(String workerClass, long timestamp) {
      KeyValueStorage.Editor editor = this.storage.edit();
      String key = KeyBuilder.build("anchorfree:ucr:pref:upload-time", workerClass);
      // The cast assumes the storage's editor is a PrefsStorage editor; any other implementation
      // fails with ClassCastException.
      PrefsStorage.PrefsEditor prefsEditor = (PrefsStorage.PrefsEditor) editor;
      prefsEditor.putLong(key, timestamp);
      prefsEditor.apply();
   }
}

package app.sdk;

import com.anchorfree.sdk.NuU_2;
import com.anchorfree.sdk.nuY_2;

import strings.KeyBuilder;

public class UploadTimeStore implements Marker {
   public final nuY_2 storage;

   public UploadTimeStore(nuY_2 storage) {
      this.storage = storage;
   }

   public void saveUploadTime(String workerClass, long timestamp) {
      nuY_2.aux_2 editor = this.storage.aUx();
      // One key per worker class, so each worker's upload time is stored separately.
      String key = KeyBuilder.build("anchorfree:ucr:pref:upload-time", workerClass);
      // The storage editor must be this implementation, or the cast throws ClassCastException.
      NuU_2.AUZ_2 prefsEditor = (NuU_2.AUZ_2) editor;
      prefsEditor.Aux(key, timestamp);
      prefsEditor.aux();
   }
}

/*
 * Runnable that delivers one event. It copies the caller's bundle and adds the global parameters
 * stored as JSON settings. It then hands the bundle to every registered tracker delegate, to nuY,
 * and to the remote sink. Last, it queues an upload task on the uploader's executor. The tracker
 * map prN is copied under its own lock, so the delegates run without holding it.
 */
package app.sdk;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import com.google.gson.Gson;

import remote.RemoteEventSink;

import settings.UcrSettings;

import tracker.EventUploader;
import tracker.TrackerDelegate;

public final class EventDispatchTask implements Runnable {
   public final com.anchorfree.ucr.EventCollector manager;
   public final Bundle bundle;
   public final RemoteEventSink service;
   public final String eventName;
   public final String eventType;
   public final String eventSource;

   public EventDispatchTask(com.anchorfree.ucr.EventCollector manager, Bundle bundle, RemoteEventSink service, String eventName, String eventType, String eventSource) {
      this.manager = manager;
      this.bundle = bundle;
      this.service = service;
      this.eventName = eventName;
      this.eventType = eventType;
      this.eventSource = eventSource;
   }

   @Override
   public final void run() {
      com.anchorfree.ucr.EventCollector ucrManager = this.manager;
      Bundle sourceBundle = this.bundle;
      RemoteEventSink sink = this.service;
      String name = this.eventName;
      String type = this.eventType;
      String source = this.eventSource;
      Objects.requireNonNull(ucrManager);
      // Works on a copy, so the added global parameters never change the caller's bundle.
      Bundle eventBundle = new Bundle(sourceBundle);
      // With nothing stored, Gson yields null, which the null check below handles; malformed JSON
      // would throw out of run.
      UcrSettings.Global globalSettings = (UcrSettings.Global)(new Gson()).fromJson(ucrManager.PrK.getString("ucr:settings:global", ""), UcrSettings.Global.class);
      HashMap globalParams = new HashMap();
      if (globalSettings != null) {
         Map settingsParams = globalSettings.getParams();
         if (settingsParams != null) {
            globalParams.putAll(settingsParams);
         }
      }

      Iterator paramKeys = globalParams.keySet().iterator();

      String paramKey;
      while(paramKeys.hasNext()) {
         paramKey = (String)paramKeys.next();
         // A global parameter overwrites any key of the same name already in the bundle, and each
         // value is cast to String.
         eventBundle.putString(paramKey, (String)globalParams.get(paramKey));
      }

      HashMap trackers;
      // Copying under the lock means changes to prN during dispatch do not affect the loop below
      // and delegates are not called while holding the lock.
      synchronized(ucrManager.prN) {
         trackers = new HashMap(ucrManager.prN);
      }

      Iterator trackerKeys = trackers.keySet().iterator();

      while(trackerKeys.hasNext()) {
         paramKey = (String)trackerKeys.next();
         com.anchorfree.ucr.EventCollector.TrackerDelegates trackerEntry = (com.anchorfree.ucr.EventCollector.TrackerDelegates)trackers.get(paramKey);
         if (trackerEntry != null) {
            Iterator delegates = trackerEntry.Aux.iterator();

            while(delegates.hasNext()) {
               TrackerDelegate delegate = (TrackerDelegate)delegates.next();
               // Every delegate gets the same bundle instance, so anything one of them puts in is
               // seen by later delegates, the sink and the upload.
               delegate.track(ucrManager.prn, eventBundle);
            }
         }
      }

      ucrManager.nuY.aux(ucrManager.prn, eventBundle);

      try {
         sink.send(eventBundle);
      } catch (RemoteException e) {
         com.anchorfree.ucr.EventCollector.PrN.error(e);
      }

      EventUploader uploader;
      EventUploader executingUploader = uploader = ucrManager.NuU;
      // UploadTask is an inner class, so it is created through the same uploader whose executor
      // then runs it.
      EventUploader.UploadTask uploadTask = uploader.new UploadTask(eventBundle, name, type, source);
      executingUploader.executor.execute(uploadTask);
   }
}

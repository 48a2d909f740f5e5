/*
 * Captures the four configuration collections of a ConfigSource: two string maps, plus lists of
 * class descriptors for TrackerDelegate and TransportSettings types.
 */
package app.sdk;

import java.util.List;
import java.util.Map;

import config.ConfigSource;

import settings.TransportSettings;

import app.config.vpn.ClassDescriptor;

import tracker.TrackerDelegate;

public class ConfigSnapshot {
      public final Map<String, String> configStrings;
      public final List<ClassDescriptor<? extends TrackerDelegate>> configEntries;
      public final Map<String, String> configOverrides;
      public final List<ClassDescriptor<? extends TransportSettings>> configHandlers;

      public ConfigSnapshot(ConfigSource source) {
         // The raw casts only retype the references, so these fields point at the source's own
         // collections, not at copies.
         configStrings = (Map) source.configStrings;
         configEntries = (List) source.configEntries;
         configOverrides = (Map) source.configOverrides;
         configHandlers = (List) source.configHandlers;
      }
   }

/*
 * Generic interface with no methods, so any class can implement it.
 */
package app.config;

 public interface Marker<T> {
 }

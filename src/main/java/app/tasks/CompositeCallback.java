/*
 * Bundles three unrelated callbacks in one class, and each one casts the shared owner and key
 * fields to the types it needs. The removal callback drops a listener from a registry. The apply
 * callback tests whether any event row exists for a transport context. The expand callback lists a
 * node's neighbors through a filter. An instance works only for the method whose types it holds.
 */
package app.tasks;

import android.database.sqlite.SQLiteDatabase;

import encoding.Encoding;
import eventstore.EventStore;
import graph.GraphWalker;
import graph.NeighborFilter;
import graph.Node;
import transport.TransportContext;
import traversal.Traversal;

import java.util.Iterator;

public final class CompositeCallback
    implements com.anchorfree.sdk.EventListenerRegistry.Removal, EventStore.Function, Traversal.Expander {

  public final Object owner;
  public final Object key;

  public CompositeCallback(com.anchorfree.sdk.EventListenerRegistry owner, Listener key) {
    this.owner = owner;
    this.key = key;
  }

  @Override public void Aux() {
    com.anchorfree.sdk.EventListenerRegistry registry = (com.anchorfree.sdk.EventListenerRegistry) owner;
    // Locks registry.aux so the removal does not overlap other code synchronized on that same
    // object.
    synchronized (registry.aux) {
      registry.aux.remove(((Listener) key));
    }
  }

  @Override
  public Object apply(Object input) {
    EventStore store = (EventStore) owner;
    TransportContext event = ((TransportContext) key);
    SQLiteDatabase database = (SQLiteDatabase) input;
    Encoding encoding = EventStore.DEFAULT_ENCODING;
    Long context = store.getContextId(database, event);
    // No stored context id means there can be no event rows, so false is returned without
    // querying.
    if (context == null) {
      return false;
    }
    String[] where = new String[] { context.toString() };
    return EventStore.tryWithCursor(
        store.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", where),
        IterableCursorSource.THIRD);
  }

  @Override
  public Iterator expand(boolean first, boolean second, Object obj) {
    GraphWalker walker = (GraphWalker) owner;
    Integer request = ((Integer) key);
    Node node = (Node) obj;
    int flags = GraphWalker.FLAGS;
    return node.getGraph().iterate(node, node.getKey(),
        new NeighborFilter(walker, request));
  }
}

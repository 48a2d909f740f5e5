/*
 * Implements five small callback interfaces in one class without state. It provides a cursor step
 * that advances and reports whether a row exists, iterator factories for address sections and
 * groups, and empty tracking and close hooks. The constructor keeps no variant, so the five shared
 * instances behave the same.
 */
package app.tasks;

import android.database.Cursor;
import android.os.Bundle;

import java.util.Iterator;

import org.xbill.DNS.DecorateInfo;

import database.CursorQuery;
import ipaddress.AddressIterators;
import ipgroups.AddressGroup;
import ipgroups.GroupBase;
import ipgroups.GroupCache;
import ipsections.AddressSection;
import ipsegments.SegmentGroups;
import logging.EventLogger;

public final class IterableCursorSource implements com.anchorfree.ucr.EventTracker.TrackedCallback,
        DecorateInfo, CursorQuery.Function, AddressIterators.Source, SegmentGroups.IteratorFactory{

    @Override
    public void Aux(Bundle bundle) {
        EventLogger logger = com.anchorfree.sdk.VpnTracker.aUx;
    }

    @Override
    public Object apply(Object obj) {
        // Returns whether moveToNext reached a row: an empty cursor gives false on the first call,
        // a one-row cursor gives true and then false.
        Cursor cursor=(Cursor)obj;
        return cursor.moveToNext();
    }

    @Override
    public void close() {

    }

    @Override
    public Object sectionIterator(Object obj, int n) {
        // The int argument is not used; iteration comes from the section itself.
        return ((AddressSection) obj).iterator();
    }

    @Override
    public Iterator groupIterator(boolean z, boolean z2, Object obj) {
        AddressGroup group = (AddressGroup) obj;
        GroupBase.Range[][] ranges = GroupCache.RANGES;
        return group.iterator();
    }

    public static final IterableCursorSource FIRST=new IterableCursorSource(0);
    public static final IterableCursorSource SECOND=new IterableCursorSource(1);
    public static final IterableCursorSource THIRD=new IterableCursorSource(2);
    public static final IterableCursorSource FOURTH=new IterableCursorSource(3);
    public static final IterableCursorSource FIFTH=new IterableCursorSource(4);
    public IterableCursorSource(int variant){}

}

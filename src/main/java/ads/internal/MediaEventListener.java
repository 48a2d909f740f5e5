/*
 * Callback interface for media events, each method taking an EventContext first. onLoadEvent and
 * onLoadResult both pass a LoadEvent with its MediaLoadData, while onLoadError passes the
 * DataSpec, track groups, the IOException and whether the load was canceled.
 */
package ads.internal;

import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.io.IOException;

public interface MediaEventListener {
    void onEventData(EventContext context, EventData data);

    void onEventValue(EventContext context, EventValue value);

    void onObjectEvent(EventContext context, Object target, long value);

    void onIntEvent(EventContext context, int value);

    void onCountEvent(EventContext context, int count, long value);

    void onLoadEvent(EventContext context, LoadEvent loadEvent, MediaLoadData mediaLoadData);

    void onLoadError(EventContext context, DataSpec dataSpec, TrackGroupArray trackGroupArray, IOException exception, boolean canceled);

    void onLoadResult(EventContext context, LoadEvent loadEvent, MediaLoadData mediaLoadData);

}

/*
 * Adapts one held object to whichever of many callback interfaces a caller needs. The constructor
 * used fixes the behaviour: each constructor stores its argument in delegate and a distinct code
 * in type. Methods serving more than one delegate kind switch on type, while the rest cast
 * delegate straight to the one kind they expect. The work covered includes closing a socket
 * descriptor, registering listeners on a remote service, posting a gzip-compressed JSON batch over
 * HTTP, grouping cursor rows into a map, forwarding task outcomes and resetting review-prompt
 * preferences.
 */
package app.network.probe;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import batch.BatchResponseParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.internal.Intrinsics;

import org.xbill.DNS.DecorateInfo;

import nodes.ChildTransformer;

import fragments.StatusSaverFragment;

import measurement.MeasurementGroup;
import measurement.MeasurementParams;

import crashreport.CrashExecutors;
import crashreport.ReportOutcome;
import crashreport.ReportSender;

/**
 * One class standing in for many small callbacks; {@code type} tells which delegate is wrapped
 * and therefore which of the implemented methods is meant to be called.
 */
public final class DelegatingWrapper implements DecorateInfo, callbacks.ServiceConsumer, functional.Mappers.Mapper, eventstore.EventStore.Producer, eventstore.EventStore.DatabaseSupplier, analytics.AnalyticsLogger, deferred.DeferredValue.AvailabilityHandler, taskapi.ResultContinuation, review.CompletionListener, nodes.IndexedValues.Provider, ChildTransformer.IndexedFunction, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Codes 0 to 9 and 11 to 14 are assigned by the constructors below. The switches only test 2,
     * 8 and 11; every other code falls to their default branch.
     */
    public final int type;
    /**
     * Its runtime class matches type only through the constructor chosen. Each method's cast
     * therefore assumes the wrapper was built with the matching constructor, and any other
     * delegate makes the cast throw ClassCastException.
     */
    public final Object delegate;

    /**
     * Code 0 is used by close(), which releases this descriptor.
     */
    public DelegatingWrapper(ParcelFileDescriptor pFD) {
        this.type = 0;
        this.delegate = pFD;
    }

    /**
     * Code 1 is used by applyConfig.
     */
    public DelegatingWrapper(vpnclient.RemoteServiceBinder cdomainsDelayer) {
        this.type = 1;
        this.delegate = cdomainsDelayer;
    }

    public DelegatingWrapper(transport.UploadBackend jsonRequestExecutor) {
        this.type = 2;
        this.delegate = jsonRequestExecutor;
    }

    public DelegatingWrapper(eventstore.DataSource jsonRequestTransform) {
        this.type = 3;
        this.delegate = jsonRequestTransform;
    }

    public DelegatingWrapper(eventstore.DatabaseHelper object) {
        this.type = 4;
        this.delegate = object;
    }

    /**
     * Code 5 is used by the default branch of apply(), which fills this map from cursor rows keyed
     * by row id.
     */
    public DelegatingWrapper(Map map) {
        this.type = 5;
        this.delegate = map;
    }

    public DelegatingWrapper(analyticsproxy.DeferredAnalytics analyticsProxy) {
        this.type = 6;
        this.delegate = analyticsProxy;
    }

    public DelegatingWrapper(nativecrash.NativeComponentProxy deferredHandler) {
        this.type = 7;
        this.delegate = deferredHandler;
    }

    public DelegatingWrapper(ReportSender reportSender) {
        this.type = 8;
        this.delegate = reportSender;
    }

    public DelegatingWrapper(taskapi.ResultSource deferred) {
        this.type = 9;
        this.delegate = deferred;
    }

    /**
     * Codes 11 and 12 are both read by valueAt, which tells the two array kinds apart by the code.
     */
    public DelegatingWrapper(listing.ListEntry[] childArray) {
        this.type = 11;
        this.delegate = childArray;
    }

    public DelegatingWrapper(MeasurementParams[] childArray) {
        this.type = 12;
        this.delegate = childArray;
    }

    /**
     * Code 13 is used by resolveChild, and code 14 below is used by onRefresh.
     */
    public DelegatingWrapper(MeasurementGroup trainImpl) {
        this.type = 13;
        this.delegate = trainImpl;
    }

    public DelegatingWrapper(StatusSaverFragment statusSaverFragment) {
        this.type = 14;
        this.delegate = statusSaverFragment;
    }

    // Lets a checked exception pass through a method that does not declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns the position field of the element at index. Code 11 reads a ListEntry[]; any other
     * code is treated as MeasurementParams[]. An index outside the array throws
     * ArrayIndexOutOfBoundsException, and a null element throws NullPointerException.
     */
    @Override
    public int valueAt(int index) {
        switch (this.type) {
            case 11:
                {
                    listing.ListEntry[] entries = (listing.ListEntry[]) this.delegate;
                    layout.ItemLayout.Companion companion = layout.ItemLayout.Companion;
                    return entries[index].position;
                }
            default:
                {
                    MeasurementParams[] paramsArray = (MeasurementParams[]) this.delegate;
                    layout.ItemLayout.Companion companion = layout.ItemLayout.Companion;
                    return paramsArray[index].position;
                }
        }
    }

    /**
     * Only meaningful for code 3: returns whatever load() on the wrapped DataSource yields.
     */
    @Override
    public Object fetchData() {
        return ((eventstore.DataSource) this.delegate).load();
    }

    /**
     * Code 8 turns a finished report-send task into TRUE or FALSE. Any other code copies the
     * task's outcome, either its result or its exception, onto the wrapped ResultSource and
     * returns null.
     */
    @Override
    public Object handleResult(taskapi.TaskResult taskResult) {
        Object result;
        switch (this.type) {
            case 8:
                ReportSender reportSender = (ReportSender) this.delegate;
                Objects.requireNonNull(reportSender);
                // A successful send means that session's report files are no longer needed, so
                // they are removed from all three report directories.
                if (taskResult.isSuccessful()) {
                    ReportOutcome outcome = (ReportOutcome) taskResult.getResult();
                    String message = "Crashlytics report successfully enqueued to DataTransport: " + outcome.getSessionId();
                    // Level 3 is Log.DEBUG, so the debug line is only written when that level is
                    // enabled for the tag.
                    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                        Log.d("FirebaseCrashlytics", message, null);
                    }
                    crashfiles.ReportFileStore fileStore = reportSender.fileStore;
                    String sessionId = outcome.getSessionId();
                    // One filter matching the session id is reused for the three directory
                    // listings, and their combined list is then walked and deleted.
                    crashfiles.SessionFilter filter = new crashfiles.SessionFilter(sessionId);
                    Iterator iterator = ((ArrayList) crashfiles.ReportFileStore.combine(crashfiles.ReportFileStore.listFiles(fileStore.reportsDir, filter), crashfiles.ReportFileStore.listFiles(fileStore.priorityReportsDir, filter), crashfiles.ReportFileStore.listFiles(fileStore.nativeReportsDir, filter))).iterator();
                    while (iterator.hasNext()) {
                        ((File) iterator.next()).delete();
                    }
                    result = Boolean.TRUE;
                } else {
                    // A failed task is logged at warning level with its exception and reported as
                    // FALSE rather than thrown.
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", taskResult.getException());
                    result = Boolean.FALSE;
                }
                break;
            default:
                taskapi.ResultSource resultSource = (taskapi.ResultSource) this.delegate;
                ExecutorService executorService = CrashExecutors.TASK_EXECUTOR;
                // Mirrors the source task onto resultSource, so code waiting on it sees the same
                // value or failure.
                if (taskResult.isSuccessful()) {
                    resultSource.setResult(taskResult.getResult());
                } else {
                    Exception exception = taskResult.getException();
                    // A failed task is expected to carry an exception; a null one throws
                    // NullPointerException here instead of being passed on.
                    Objects.requireNonNull(exception);
                    resultSource.setException(exception);
                }
                result = null;
                break;
        }
        return result;
    }

    /**
     * Takes the parameter set at position depth of the wrapped group. If needsUpdate(value, true)
     * holds, it returns withValue(value, true, current state); otherwise it returns the set
     * unchanged. childPath must be an Integer or the cast throws, and depth must lie inside
     * getParams().
     */
    @Override
    public Object resolveChild(Object childPath, int depth) {
        MeasurementGroup group = (MeasurementGroup) this.delegate;
        Integer value = (Integer) childPath;
        int count = MeasurementGroup.PARAM_COUNT;
        MeasurementParams params = (MeasurementParams) group.getParams()[depth];
        return params.needsUpdate(value, true) ? (MeasurementParams) params.withValue(value, true, params.getState()) : params;
    }

    /**
     * Code 2 sends an upload request over HTTP and returns an UploadResponse; any other code fills
     * the wrapped map from a cursor and returns null.
     */
    @Override
    public Object apply(Object obj) {
        try {
            Object result;
            switch (this.type) {
                case 2:
                    transport.UploadBackend backend = (transport.UploadBackend) this.delegate;
                    transport.UploadBackend.UploadRequest request = (transport.UploadBackend.UploadRequest) obj;
                    Objects.requireNonNull(backend);
                    logging.Logs.debugFormat("CctTransportBackend", "Making request to: %s", request.url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30000 ms, while the read timeout comes from
                    // the backend.
                    httpURLConnection.setConnectTimeout(30000);
                    httpURLConnection.setReadTimeout(backend.readTimeout);
                    httpURLConnection.setDoOutput(true);
                    // Redirects are not followed automatically. A 301, 302 or 307 is returned to
                    // the caller with its Location, and the caller decides where to retry.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.0.0"));
                    // The body is gzip-compressed below, so this header must match it.
                    // Accept-Encoding lets the server compress its reply, which is handled when
                    // the reply is read.
                    httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json");
                    httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                    String apiKey = request.apiKey;
                    // The API key header is added only when the request carries a key.
                    if (apiKey != null) {
                        httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Failures while connecting or writing the body are mapped to synthetic status
                    // codes instead of being thrown.
                    try {
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        try {
                            // The encoder writes JSON text through a writer layered on gzip, which
                            // in turn writes to the connection's output stream.
                            GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                            try {
                                encoders.ObjectEncoder encoder = backend.encoder;
                                batch.BatchRequest body = request.body;
                                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(gzipStream));
                                ((jsonencoding.JsonEncoder) encoder).encode(body, bufferedWriter);
                            } catch (Throwable error) {
                                // On failure, closing gzip keeps the original error primary and
                                // records any close failure as suppressed, the same way
                                // try-with-resources does.
                                try {
                                    gzipStream.close();
                                } catch (Throwable suppressed) {
                                    error.addSuppressed(suppressed);
                                }
                                throw error;
                            }
                            // Closing the gzip stream finishes the compressed data and also closes
                            // the connection stream beneath it.
                            gzipStream.close();
                        } catch (Throwable error) {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (Throwable suppressed) {
                                    error.addSuppressed(suppressed);
                                }
                            }
                            throw error;
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (ConnectException | UnknownHostException e) {
                        logging.Logs.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new transport.UploadBackend.UploadResponse(500, null, 0L);
                    } catch (encoders.EncodeException | IOException e) {
                        logging.Logs.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new transport.UploadBackend.UploadResponse(400, null, 0L);
                    }
                    // getResponseCode sends the request if needed and reads the status. Any I/O
                    // error here is not mapped and leaves apply unchanged.
                    int responseCode = httpURLConnection.getResponseCode();
                    logging.Logs.debug("CctTransportBackend", "Status Code: " + responseCode);
                    logging.Logs.debug("CctTransportBackend", "Content-Type: " + httpURLConnection.getHeaderField("Content-Type"));
                    logging.Logs.debug("CctTransportBackend", "Content-Encoding: " + httpURLConnection.getHeaderField("Content-Encoding"));
                    // Example: a 307 skips this block and returns its Location. A 200 parses the
                    // body, and a 404 or 500 returns its code with a wait of 0.
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode == 200) {
                            try (InputStream inputStream = httpURLConnection.getInputStream()) {
                                InputStream responseStream;
                                // The body is only un-gzipped when the server labels it gzip, so
                                // an uncompressed reply can still be read.
                                if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                                    responseStream = new GZIPInputStream(inputStream);
                                } else {
                                    responseStream = inputStream;
                                }
                                try {
                                    // Of the parsed batch response, only nextRequestWaitMillis is
                                    // kept.
                                    result = new transport.UploadBackend.UploadResponse(responseCode, null, ((batch.BatchResponse) BatchResponseParser.parse(new BufferedReader(new InputStreamReader(responseStream)))).nextRequestWaitMillis);
                                } catch (Throwable error) {
                                    if (responseStream != null) {
                                        try {
                                            responseStream.close();
                                        } catch (Throwable suppressed) {
                                            error.addSuppressed(suppressed);
                                        }
                                    }
                                    throw error;
                                }
                                if (responseStream != null) {
                                    responseStream.close();
                                }
                            }
                        } else {
                            result = new transport.UploadBackend.UploadResponse(responseCode, null, 0L);
                        }
                        return result;
                    }
                    // A redirect without a Location header makes new URL fail, and that exception
                    // leaves apply.
                    String headerField = httpURLConnection.getHeaderField("Location");
                    return new transport.UploadBackend.UploadResponse(responseCode, new URL(headerField), 0L);
                // Groups cursor rows by the long in column 0, adding an EventMetadata built from
                // columns 1 and 2 to that id's set. For example, rows (7,a,b), (7,c,d) and (9,a,b)
                // give {7: {(a,b), (c,d)}, 9: {(a,b)}}.
                default:
                    Map map = (Map) this.delegate;
                    Cursor cursor = (Cursor) obj;
                    encoding.Encoding encoding = eventstore.EventStore.DEFAULT_ENCODING;
                    // moveToNext walks every remaining row from the cursor's current position; an
                    // empty cursor leaves the map untouched.
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        Set<eventstore.EventStore.EventMetadata> metadataSet = (Set) map.get(Long.valueOf(id));
                        // The first row for an id creates and stores that id's set. Rows that are
                        // equal under EventMetadata.equals collapse into one entry.
                        if (metadataSet == null) {
                            metadataSet = new HashSet<>();
                            map.put(Long.valueOf(id), metadataSet);
                        }
                        metadataSet.add(new eventstore.EventStore.EventMetadata(cursor.getString(1), cursor.getString(2), null));
                    }
                    result = null;
                    break;
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Code 4 only: returns the result of getWritableDatabase on the wrapped helper.
     */
    @Override
    public Object openDatabase() {
        return ((eventstore.DatabaseHelper) this.delegate).getWritableDatabase();
    }

    /**
     * Code 1 only: hands the binder's four listeners to the remote service through U, a1, e and K,
     * then sets the binder's state to IDLE. Each call has its own try, so a failing registration
     * is logged and the others still run. IDLE is set even if every call fails.
     */
    @Override
    public void applyConfig(Object service) {
        vpnclient.RemoteServiceBinder cdomainsdelayer = (vpnclient.RemoteServiceBinder) this.delegate;
        com.anchorfree.vpnsdk.vpnservice.RemoteVpnService remoteService = (com.anchorfree.vpnsdk.vpnservice.RemoteVpnService) service;
        Objects.requireNonNull(cdomainsdelayer);
        try {
            remoteService.U(cdomainsdelayer.stateListener);
        } catch (Exception e) {
            cdomainsdelayer.logger.error(e, "");
        }
        try {
            remoteService.a1(cdomainsdelayer.trafficListener);
        } catch (Exception e) {
            cdomainsdelayer.logger.error(e, "");
        }
        try {
            remoteService.e(cdomainsdelayer.callbackListener);
        } catch (Exception e) {
            cdomainsdelayer.logger.error(e, "");
        }
        try {
            remoteService.K(cdomainsdelayer.errorListener);
        } catch (Exception e) {
            cdomainsdelayer.logger.error(e, "");
        }
        cdomainsdelayer.setState(com.anchorfree.vpnsdk.vpnservice.VpnState.IDLE);
    }

    /**
     * Code 0 only: closes the wrapped descriptor. An IOException is passed to error on
     * ProbeDnsResolver.aUx rather than thrown.
     */
    @Override
    public void close() {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) this.delegate;
        try {
            parcelFileDescriptor.close();
        } catch (IOException e) {
            com.anchorfree.vpnsdk.network.probe.ProbeDnsResolver.aUx.error(e, "");
        }
    }

    /**
     * Code 6 only: forwards the name and bundle unchanged to the proxy's eventLogger.
     */
    @Override
    public void logEvent(String str, Bundle bundle) {
        ((analyticsproxy.DeferredAnalytics) this.delegate).eventLogger.logEvent(str, bundle);
    }

    /**
     * Code 7 only: takes the provider's value, casts it to NativeComponent and passes it to
     * availableComponent.set on the proxy. A debug line is logged first if that level is enabled.
     */
    @Override
    public void onNativeAvailable(deferred.ValueProvider provider) {
        nativecrash.NativeComponentProxy componentProxy = (nativecrash.NativeComponentProxy) this.delegate;
        Objects.requireNonNull(componentProxy);
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        componentProxy.availableComponent.set((nativecrash.NativeComponent) provider.get());
    }

    /**
     * Code 14 only: a swipe-to-refresh rebuilds the list. items is replaced with a new empty list
     * before loadItems runs, so loading starts from nothing, and the refresh indicator is then
     * switched off.
     */
    @Override
    public void onRefresh() {
        StatusSaverFragment statusSaverFragment = (StatusSaverFragment) this.delegate;
        int quality = StatusSaverFragment.QUALITY;
        Objects.requireNonNull(statusSaverFragment);
        statusSaverFragment.items = new ArrayList<>();
        statusSaverFragment.loadItems();
        statusSaverFragment.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Runs when the review task finishes. The task is only null-checked, so success and failure
     * are handled alike.
     */
    @Override
    public void onReviewComplete(review.ReviewTask task) {
        rating.InAppReviewHandler reviewHandler = (rating.InAppReviewHandler) this.delegate;
        Intrinsics.checkNotNullParameter(reviewHandler, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        Intrinsics.checkNotNullParameter("Google in-app review request completed.", "logMessage");
        Log.i("awesome_app_rating", "Google in-app review request completed.");
        Context context = reviewHandler.context;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter("Google in-app review flow has been completed. Update remind timestamp and set launch times to 0.", "logMessage");
        Log.v("awesome_app_rating", "Google in-app review flow has been completed. Update remind timestamp and set launch times to 0.");
        Intrinsics.checkNotNullParameter(context, "context");
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences("awesome_app_rate", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        // Stores the current time as the new reminder timestamp, resets the launch counter to 0
        // and sets dialog_show_later. apply writes these asynchronously.
        editor.putLong("timestamp", System.currentTimeMillis());
        editor.putInt("launch_times", 0);
        editor.putBoolean("dialog_show_later", true);
        editor.apply();
        // A null dialogOptions throws NullPointerException here, after the preferences have
        // already been written.
        Objects.requireNonNull(reviewHandler.dialogOptions);
        Intrinsics.checkNotNullParameter("There's no completeListener for Google's in-app review.", "logMessage");
        Log.w("awesome_app_rating", "There's no completeListener for Google's in-app review.");
    }
}

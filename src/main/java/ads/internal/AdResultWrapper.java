/*
 * Adapts one target object to many callback interfaces: each constructor stores its argument with
 * a kind code, and each method casts target to the type it needs. A method must therefore only be
 * called on a wrapper built with the matching constructor, since any other cast throws
 * ClassCastException. onError and onResult branch on kind: kinds 1 and 11 have their own paths,
 * and every other kind records response statistics. Only toString has special output for kind 2.
 * The (int, Marker) and (int) constructors create their own state instead of receiving a target:
 * an AtomicBoolean, a CopyOnWriteArrayList or a LinkedHashMap.
 */
package ads.internal;

import android.content.Context;
import android.os.RemoteException;
import android.webkit.WebView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.h5.OnH5AdsEventListener;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;

import tasks.RequestDoneTask;
import tasks.StartupTask;

/**
 * Wraps a single target object; {@link #kind} selects which of the callback behaviours applies.
 */
public class AdResultWrapper implements
		ResultCallback,
		ElapsedTimeReporter,
		OnH5AdsEventListener,
		OverlayLauncher,
		SignalCallbacks,
		RewardItem,
		TimeOffsetProvider,
		com.google.android.gms.internal.ads.ByteStringSupplier,
		ConfigApplier,
		RequestFactory,
		RejectionListener,
		ListenerAction,
		CompletionListener {
	public static AdResultWrapper instance;

	/**
	 * Selects the branch in onError, onResult and toString; the other methods ignore it and depend
	 * only on target's runtime type.
	 */
	public final int kind;
	/**
	 * The wrapped object, whose concrete type is fixed by the constructor that set kind.
	 */
	public final Object target;

	public AdResultWrapper(com.google.android.gms.internal.ads.q5_2 target) {
		kind = 0;
		this.target = target;
	}

	public AdResultWrapper(ResultNotifier notifier) {
		kind = 1;
		this.target = notifier;
	}

	public AdResultWrapper(com.google.android.gms.internal.ads.ScheduledJobList target) {
		kind = 2;
		this.target = target;
	}

	public AdResultWrapper(byte[] target) {
		kind = 10;
		this.target = target;
	}

	public AdResultWrapper(com.google.android.gms.internal.ads.a_2 target) {
		kind = 4;
		this.target = target;
	}

	public AdResultWrapper(com.google.android.gms.internal.ads.AdBuilder target) {
		kind = 12;
		this.target = target;
	}

	public AdResultWrapper(LatencyReporter target) {
		kind = 3;
		this.target = target;
	}

	public AdResultWrapper(JsEngineReference target) {
		kind = 6;
		this.target = target;
	}

	public AdResultWrapper(com.google.android.gms.internal.ads.ConnectionRequestHolder target) {
		kind = 16;
		this.target = target;
	}

	public AdResultWrapper(com.google.android.gms.internal.ads.SettableResult target) {
		kind = 17;
		this.target = target;
	}

	public AdResultWrapper(WebView target) {
		kind = 5;
		this.target = target;
	}

	public AdResultWrapper(com.google.android.gms.internal.ads.RemoteSignalCallbacks callbacks) {
		kind = 8;
		target = callbacks;
	}

	public AdResultWrapper(com.google.android.gms.internal.ads.RemoteRewardItem rewardItem) {
		kind = 9;
		target = rewardItem;
	}

	public AdResultWrapper(com.google.android.gms.internal.ads.AdWebViewClient target) {
		kind = 11;
		this.target = target;
	}

	public AdResultWrapper(ImageLoadTask target) {
		kind = 13;
		this.target = target;
	}

	public AdResultWrapper(ClockOffset target) {
		kind = 22;
		this.target = target;
	}

	public AdResultWrapper(ResponseStatsRecorder target) {
		kind = 15;
		this.target = target;
	}

	public AdResultWrapper(AdResponse target) {
		kind = 14;
		this.target = target;
	}

	/**
	 * Kind 21 gets a CopyOnWriteArrayList for removeListener; any other kind gets an AtomicBoolean
	 * starting at false, used by startOnce. The marker argument only selects this overload.
	 */
	public AdResultWrapper(int kind, Marker marker) {
		this.kind = kind;
		if (kind != 21) {
			target = new AtomicBoolean(false);
		} else {
			target = new CopyOnWriteArrayList<>();
		}
	}

	/**
	 * Always kind 20. The map's initial capacity comes from MapCapacity.forExpectedSize(capacity),
	 * not from capacity directly.
	 */
	public AdResultWrapper(int capacity) {
		kind = 20;
		target = new LinkedHashMap<>(com.google.android.gms.internal.ads.MapCapacity.forExpectedSize(capacity));
	}

	public AdResultWrapper(LoaderState target) {
		kind = 18;
		this.target = target;
	}

	public AdResultWrapper(LoaderResult target) {
		kind = 19;
		this.target = target;
	}

	@Override
	public AsyncResult createRequest(com.google.android.gms.internal.ads.AdRequestSettings request) {
		// Only valid for kind 16, whose target holds the connection in request.
		ConnectionRequest connection = ((com.google.android.gms.internal.ads.ConnectionRequestHolder) target).request;
		// The flag decides which of the request's two ids is stored on the connection.
		boolean usePrimaryId = Flags.usePrimaryId.get().booleanValue();
		String queryId;
		if (usePrimaryId) {
			queryId = request.primaryId;
		} else {
			queryId = request.secondaryId;
		}

		// Held for the whole state check, so only one caller can move the connection from
		// unstarted to started.
		synchronized (connection.lock) {
			switch (connection.state) {
				// States 1 and 3 accept requests; every other state falls through to the failed
				// result below.
				case 1:
				case 3: {
					// An already started connection hands back the same future, so repeated calls
					// share one result.
					if (connection.started) {
						return connection.future;
					} else {
						// The connection is marked started in state 3 and the id recorded before
						// connecting, so a caller that enters next sees started and returns the
						// shared future.
						connection.state = 3;
						connection.started = true;
						connection.requestId = queryId;
						connection.client.checkAvailabilityAndConnect();
						com.google.android.gms.internal.ads.SettableResult future = connection.future;
						RequestDoneTask callback = new RequestDoneTask(connection);
						TaskExecutor executor = AdExecutors.background;
						// RequestDoneTask runs on the background executor once the future
						// completes.
						future.result.runWhenDone(callback, executor);
						return connection.future;
					}
				}
			}
			// Example: a connection in state 2 gets a failed result carrying RequestException(2)
			// and its client is not touched.
			return new com.google.android.gms.internal.ads.FailedResult<>(new RequestException(2));
		}
	}

	public void removeListener(ListenerKey key) {
		// CopyOnWriteArrayList iterators walk a snapshot, so removing entries inside the loop
		// neither throws nor skips elements. Entries match by identity of key, and each match is
		// flagged released before it is removed.
		Iterator it = ((CopyOnWriteArrayList) target).iterator();
		while (it.hasNext()) {
			ListenerEntry entry = (ListenerEntry) it.next();
			if (entry.key == key) {
				entry.released = true;
				((CopyOnWriteArrayList) target).remove(entry);
			}
		}
	}

	/**
	 * Elapsed time is now minus startTimeMillis: a start of 1000 read at 1250 reports 250 ms for
	 * eventCode.
	 */
	@Override
	public void reportElapsed(int eventCode, long startTimeMillis) {
		((LatencyReporter) target).reportLatency(eventCode, System.currentTimeMillis() - startTimeMillis);
	}

	/**
	 * Same elapsed computation as reportElapsed, sent with the detail text and three null values.
	 */
	@Override
	public void reportEvent(int eventCode, long startTimeMillis, String detail) {
		((LatencyReporter) target).reportLatencyDetails(eventCode, System.currentTimeMillis() - startTimeMillis, null, null, null, detail);
	}

	/**
	 * Starts the background task on the first call only; later calls return null.
	 */
	public Thread startOnce(Context context, String value) {
		// compareAndSet lets exactly one caller flip false to true even when several race; the
		// rest get null and no thread is created.
		if (!((AtomicBoolean) target).compareAndSet(false, true)) {
			return null;
		} else {
			Thread thread = new Thread(new StartupTask(this, context, value));
			thread.start();
			return thread;
		}
	}

	@Override
	public void showOverlay(boolean enabled, Context context, OverlayHost host) {
		com.google.android.gms.internal.ads.SettableResult future = (com.google.android.gms.internal.ads.SettableResult) target;
		// future.get() waits until the overlay info is set; any exception from it or from the
		// launch is caught here, so the method returns normally.
		try {
			zzt.zzb();
			zzm.zza(context, (AdOverlayInfoParcel) future.get(),
					true);
		} catch (Exception exception) {
		}
	}

	@Override
	public long getTimeOffset(long time) {
		// Kind 22 delegates the adjustment to its ClockOffset.
		return ((ClockOffset) target).adjust(time);
	}

	/**
	 * Falls back to 0 when there is no reward item or the remote call fails; the failure is
	 * logged.
	 */
	@Override
	public int getAmount() {
		com.google.android.gms.internal.ads.RemoteRewardItem rewardItem = (com.google.android.gms.internal.ads.RemoteRewardItem) target;
		if (rewardItem != null) {
			try {
				return rewardItem.zzf();
			} catch (RemoteException e) {
				AdLogger.warn("Could not forward getAmount to RewardItem", e);
			}
		}

		return 0;
	}

	/**
	 * Same forwarding as getAmount, but the fallback is null.
	 */
	@Override
	public String getType() {
		com.google.android.gms.internal.ads.RemoteRewardItem rewardItem = (com.google.android.gms.internal.ads.RemoteRewardItem) target;
		if (rewardItem != null) {
			try {
				return rewardItem.zze();
			} catch (RemoteException e) {
				AdLogger.warn("Could not forward getType to RewardItem", e);
			}
		}

		return null;
	}

	@Override
	public void applyConfig(RequestEnvelopeBuilder confReq) {
		AdResponse target = (AdResponse) this.target;
		RequestBuilder requestBuilder = confReq.getRequest().toBuilder();
		AdUnitBuilder adUnitBuilder = confReq.getRequest().getAdUnit().toBuilder();
		// The id comes from the wrapped kind 14 response and replaces the ad unit id inside the
		// envelope's request.
		String adUnitId = target.response.info.adUnitId;
		// Each builder runs copyOnWrite() once, when its built flag is set, before its first write.
		// Clearing the flag stops it repeating.
		if (adUnitBuilder.built) {
			adUnitBuilder.copyOnWrite();
			adUnitBuilder.built = false;
		}

		// The ad unit id is set before build() builds the ad unit into the request builder.
		com.google.android.gms.internal.ads.AdUnitProto.setAdUnitId(adUnitBuilder.message, adUnitId);
		if (requestBuilder.built) {
			requestBuilder.copyOnWrite();
			requestBuilder.built = false;
		}

		com.google.android.gms.internal.ads.AdRequestProto.setAdUnit(requestBuilder.message, adUnitBuilder.build());
		// The envelope's request is replaced by the updated builder, which now carries the rebuilt
		// ad unit.
		confReq.setRequest(requestBuilder);
	}

	@Override
	public String toString() {
		// Only kind 2 has custom text; every other kind uses Object.toString.
		switch (kind) {
			case 2:
				com.google.android.gms.internal.ads.ScheduledJobList jobList = (com.google.android.gms.internal.ads.ScheduledJobList) target;
				com.google.android.gms.internal.ads.ProtoMessageBuilder detailBuilder = com.google.android.gms.internal.ads.JobListProto.newBuilder();
				// The count is set from size() before jobs are added; with two scheduled jobs the
				// proto holds count 2 and two job entries in iteration order.
				int length = jobList.size();
				if (detailBuilder.built) {
					detailBuilder.copyOnWrite();
					detailBuilder.built = false;
				}
				com.google.android.gms.internal.ads.JobListProto.setCount((com.google.android.gms.internal.ads.JobListProto) detailBuilder.message, length);

				for (com.google.android.gms.internal.ads.ScheduledJob jobInfo : jobList.jobs()) {
					com.google.android.gms.internal.ads.ProtoMessageBuilder subInfoProtoBuilder = com.google.android.gms.internal.ads.JobProto.newBuilder();
					// Each job proto copies four values: the id string, scheduling id, job id and
					// job type.
					String uuidString = jobInfo.id().value();
					if (subInfoProtoBuilder.built) {
						subInfoProtoBuilder.copyOnWrite();
						subInfoProtoBuilder.built = false;
					}

					com.google.android.gms.internal.ads.JobProto.setId((com.google.android.gms.internal.ads.JobProto) subInfoProtoBuilder.message,
							uuidString);
					int schedId = jobInfo.schedulingId();
					if (subInfoProtoBuilder.built) {
						subInfoProtoBuilder.copyOnWrite();
						subInfoProtoBuilder.built = false;
					}

					com.google.android.gms.internal.ads.JobProto.setSchedulingId((com.google.android.gms.internal.ads.JobProto) subInfoProtoBuilder.message,
							schedId);
					int jobId = jobInfo.jobId();
					if (subInfoProtoBuilder.built) {
						subInfoProtoBuilder.copyOnWrite();
						subInfoProtoBuilder.built = false;
					}

					com.google.android.gms.internal.ads.JobProto.setJobId((com.google.android.gms.internal.ads.JobProto) subInfoProtoBuilder.message,
							jobId);
					int jobType = jobInfo.jobType();
					if (subInfoProtoBuilder.built) {
						subInfoProtoBuilder.copyOnWrite();
						subInfoProtoBuilder.built = false;
					}

					com.google.android.gms.internal.ads.JobProto.setJobType((com.google.android.gms.internal.ads.JobProto) subInfoProtoBuilder.message,
							jobType);
					com.google.android.gms.internal.ads.JobProto subInfoProto = (com.google.android.gms.internal.ads.JobProto) subInfoProtoBuilder.build();
					if (detailBuilder.built) {
						detailBuilder.copyOnWrite();
						detailBuilder.built = false;
					}

					com.google.android.gms.internal.ads.JobListProto.addJob(
							(com.google.android.gms.internal.ads.JobListProto) detailBuilder.message,
							subInfoProto);
				}

				com.google.android.gms.internal.ads.JobListProto proto = (com.google.android.gms.internal.ads.JobListProto) detailBuilder.build();
				return proto.toString();
			default:
				return super.toString();
		}
	}

	/**
	 * Hands the kind 12 builder to the listener, which must be an AdBuilderListener.
	 */
	@Override
	public void dispatch(Object listener) {
		com.google.android.gms.internal.ads.AdBuilder builder = (com.google.android.gms.internal.ads.AdBuilder) target;
		((AdBuilderListener) listener).onBuilderReady(builder);
	}

	@Override
	public void onError(Throwable error) {
		// Kinds 1 and 11 drop errors; every other kind treats target as a ResponseStatsRecorder.
		switch (kind) {
			case 1:
			case 11:
				break;
			default:
				if (FlagStore.shared.reader.get(Flags.trackResponseStats).booleanValue()) {
					String customErrorMsg = error.getMessage();
					Matcher errorCodeMatcher =
							ResponseStatsRecorder.errorCodePattern.matcher(customErrorMsg == null ? "" : customErrorMsg);
					// Only a full match updates the stats: group 1 is parsed as an int and stored
					// as the error code under codeLock.
					if (errorCodeMatcher.matches()) {
						String errorCodeString =
								errorCodeMatcher.group(1);
						ResponseStats errorCodeStatsTracker = ((ResponseStatsRecorder) target).stats;
						int errorCode = Integer.parseInt(errorCodeString);
						synchronized (errorCodeStatsTracker.codeLock) {
							errorCodeStatsTracker.code = errorCode;
						}
					}
				}
		}
	}

	/**
	 * Kind 8 forwards the message to the remote callbacks; a RemoteException is logged and not
	 * rethrown.
	 */
	@Override
	public void onFailure(String message) {
		try {
			((com.google.android.gms.internal.ads.RemoteSignalCallbacks) target).reportFailure(message);
		} catch (RemoteException e) {
			AdLogger.error("", e);
		}
	}

	@Override
	public void onResult(Object result) {
		switch (kind) {
			case 1:
				// The Boolean value itself is not read; any result triggers the notifier's
				// callback.
				Boolean bool = (Boolean) result;
				((ResultNotifier) target).callback.zza();
				break;
			case 11:
				String string = (String) result;
				com.google.android.gms.internal.ads.AdWebViewClient adWebViewClient = (com.google.android.gms.internal.ads.AdWebViewClient) target;
				UrlPinger urlPinger = adWebViewClient.urlPinger;
				UrlBuilder urlBuilder = adWebViewClient.urlBuilder;
				AdResponse adResponse = adWebViewClient.response;
				com.google.android.gms.internal.ads.AdRequestInfo adRequest = adWebViewClient.request;
				// URLs are built with false and an empty string, then the result string and the
				// request's extra.
				List<String> urls = urlBuilder.buildUrls(adResponse, adRequest, false, "",
						string, adRequest.extra);
				zzt.zzc();
				// 2 when zzs.zzI reports true for the target's view, otherwise 1.
				int clickGestureViewClickResult = 2;
				if (!zzs.zzI(adWebViewClient.view)) {
					clickGestureViewClickResult = 1;
				}
				urlPinger.pingUrls(urls, clickGestureViewClickResult);
				break;
			default:
				// Records both the response's error code and its elapsed realtime, each under its
				// own lock, only while the stats flag is on.
				AdResponse response = (AdResponse) result;
				if (FlagStore.shared.reader.get(Flags.trackResponseStats).booleanValue()) {
					ResponseStats errorCodeStatsTracker = ((ResponseStatsRecorder) target).stats;
					int errorCode = response.response.info.errorCode;
					synchronized (errorCodeStatsTracker.codeLock) {
						errorCodeStatsTracker.code = errorCode;
					}
					ResponseStats errorTimeMsStatsTracker = ((ResponseStatsRecorder) target).stats;
					long elapsedRealTimeMs = response.response.info.elapsedRealtimeMs;
					synchronized (errorTimeMsStatsTracker.timeLock) {
						errorTimeMsStatsTracker.time = elapsedRealTimeMs;
					}
				}
		}
	}

	/**
	 * Converts the AdError with zza() before sending it to the remote callbacks.
	 */
	@Override
	public void onFailure(AdError error) {
		try {
			((com.google.android.gms.internal.ads.RemoteSignalCallbacks) target).reportError(error.zza());
		} catch (RemoteException e) {
			AdLogger.error("", e);
		}
	}

	/**
	 * Passes the signals string to the remote callbacks, logging a RemoteException instead of
	 * throwing it.
	 */
	@Override
	public void onSuccess(String signals) {
		try {
			((com.google.android.gms.internal.ads.RemoteSignalCallbacks) target).zze(signals);
		} catch (RemoteException e) {
			AdLogger.error("", e);
		}
	}

	@Override
	public void onH5AdsEvent(String script) {
		// Runs the script in the kind 5 WebView; the null callback means its result is discarded.
		WebView webView = (WebView) target;
		webView.evaluateJavascript(script, null);
	}

	@Override
	public void onRejected() {
		// Kind 6 logs and then releases the JS engine reference.
		AdLogger.debug("Rejecting reference for JS Engine.");
		((JsEngineReference) target).release();
	}

	@Override
	public com.google.android.gms.internal.ads.ByteString getByteString() {
		// Kind 10 wraps the stored bytes in a new ArrayByteString on each call.
		byte[] protoBytes = (byte[]) target;
		return new com.google.android.gms.internal.ads.ArrayByteString(protoBytes);
	}

	@Override
	public void onComplete(boolean loaded) {
		ImageLoadTask task = (ImageLoadTask) target;
		// true completes the kind 13 task with its stored result; false fails it with AdLoadError
		// code 1.
		if (loaded) {
			task.complete(task.result);
		} else {
			task.fail(
					new AdLoadError(
							1,
							"Image Web View failed to load."
					)
			);
		}
	}
}

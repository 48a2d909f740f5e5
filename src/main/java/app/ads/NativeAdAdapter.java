/*
 * Packs eight unrelated behaviors into one object, whose two fields mean whatever the chosen
 * constructor put there. The ad callbacks log each event through AdLogger and pass it on to the
 * stored mediation listener. The SQL path binds stored args onto a statement. The dispatcher sends
 * call expressions to evaluators registered at construction. then() redelivers an intent when a
 * task reports 402 on recent platforms. inflateLayout builds the layout-binding instance.
 */
package app.ads;

import ads.internal.AdLogger;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.ViewFinder;

import callbacks.TaskCallbacks;

import app.util.ValidationUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationNativeListener;
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

import expr.ArithmeticEvaluator;
import expr.CallExpression;
import expr.Command;
import expr.ComparisonEvaluator;
import expr.ControlEvaluator;
import expr.Evaluator;
import expr.Expression;
import expr.FallbackEvaluator;
import expr.FunctionEvaluator;
import expr.LogicEvaluator;
import expr.ObjectEvaluator;
import expr.ScopeChain;
import expr.VariableEvaluator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import platform.PlatformCheck;

import runtime.ConfigSource;

import sqliteimpl.StatementWrapper;

import app.measurement.RemoteConfigStore;

import bolts.Continuation;
import bolts.Task;

import daldalix.fastdownloader.fbinstadownlaoder.R;

/**
 * One class serving unrelated roles, chosen by kind. Primary and secondary hold different types
 * per role: 0 SQL query (sql, bind args), 1 auth method (type, access token), 2 native ad listener
 * bridge (custom event adapter, mediation listener), 3 call dispatcher (evaluator map, fallback
 * evaluator), 4 scope writer (name, ConfigSource), 5 (key, RemoteConfigStore), 6 task continuation
 * (Context, Intent), 7 layout binding (ConstraintLayout, WebView). Methods cast the fields without
 * checking kind, so calling one meant for another role can throw ClassCastException.
 */
public class NativeAdAdapter implements SqlQuery, CustomEventNativeListener, ScopeChain, Continuation {

    /**
     * The reference is fixed once the constructor returns, but the object it points to can still
     * change, as the evaluator map does in registerHandler.
     */
    public final Object primary;
    public final Object secondary;

    /**
     * Not final, so it can change after construction; toString is the only method here that reads
     * it, and the others rely on how the constructor paired the fields.
     */
    public int kind;

    public NativeAdAdapter(String type, String accessToken) {
        this.kind = 1;
        this.primary = type;
        this.secondary = accessToken;
    }

    public NativeAdAdapter(String sql, Object[] bindArgs) {
        this.kind = 0;
        this.primary = sql;
        this.secondary = bindArgs;
    }

    /**
     * Order matters because registerHandler overwrites a shared command id, so a later evaluator
     * wins: an id claimed by both ArithmeticEvaluator and VariableEvaluator ends up mapped to
     * VariableEvaluator. primary must hold the map before the first registerHandler call.
     */
    public NativeAdAdapter() {
        this.kind = 3;
        this.primary = new HashMap();
        this.secondary = new FallbackEvaluator();
        registerHandler(new ArithmeticEvaluator());
        registerHandler(new LogicEvaluator());
        registerHandler(new ControlEvaluator());
        registerHandler(new ComparisonEvaluator());
        registerHandler(new FunctionEvaluator());
        registerHandler(new ObjectEvaluator());
        registerHandler(new VariableEvaluator());
    }

    public NativeAdAdapter(RemoteConfigStore remoteConfigStore, String key) {
        this.kind = 5;
        this.secondary = remoteConfigStore;
        this.primary = key;
    }

    public NativeAdAdapter(CustomEventAdapter customEventAdapter, MediationNativeListener mediationNativeListener) {
        this.kind = 2;
        this.primary = customEventAdapter;
        this.secondary = mediationNativeListener;
    }

    public NativeAdAdapter(Context context, Intent intent) {
        this.kind = 6;
        this.primary = context;
        this.secondary = intent;
    }

    public NativeAdAdapter(ConfigSource source, String name) {
        this.kind = 4;
        this.secondary = source;
        this.primary = name;
    }

    public NativeAdAdapter(ConstraintLayout constraintLayout, WebView webView) {
        this.kind = 7;
        this.primary = constraintLayout;
        this.secondary = webView;
    }

    public NativeAdAdapter(String sql, int kind) {
        // Any kind other than 1 ends up as a plain query (kind 0).
        this.kind = kind != 1 ? 0 : kind;
        this.primary = sql;
        this.secondary = null;
    }

    public static NativeAdAdapter inflateLayout(LayoutInflater layoutInflater) {
        // Inflated with a null parent and no attach, so the returned root is detached and its
        // layout_ attributes are not applied; that root must be a ConstraintLayout for the cast
        // below.
        View view = layoutInflater.inflate(R.layout.activity_get_link_through_webview, null, false);
        WebView webView = (WebView) ViewFinder.findChildViewById(view, R.id.browser);
        // A missing browser view fails at once, with the resource's full name in the message,
        // rather than yielding an instance with a null WebView.
        if (webView == null) {
            String resourceName = view.getResources().getResourceName(R.id.browser);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new NativeAdAdapter((ConstraintLayout) view, webView);
    }

    @Override // bolts.Continuation
    public Object then(Task task) {
        // isRecent is tested first, so the result is cast to Integer only on recent platforms,
        // where it must then be a non-null Integer. Only 402 redelivers the stored intent through
        // the stored context, and Runnable::run runs the continuation inline; any other case
        // returns the input task unchanged.
        return (PlatformCheck.isRecent() && ((Integer) task.getResult()).intValue() == 402) ? com.google.firebase.messaging.MessageIntentFallback.deliver((Context) this.primary, (Intent) this.secondary).continueWith(TaskCallbacks.FALLBACK, Runnable::run) : task;
    }

    /**
     * Non-call expressions come back unchanged. A call name is looked up in the map of decimal
     * command ids, and unknown names go to the fallback evaluator. configSource goes through
     * ValidationUtils.checkNotNull before the type test, even when nothing is evaluated.
     */
    public Expression dispatch(ConfigSource configSource, Expression expression) {
        ValidationUtils.checkNotNull(configSource);
        if (!(expression instanceof CallExpression)) {
            return expression;
        }
        CallExpression call = (CallExpression) expression;
        ArrayList<Expression> arguments = call.arguments;
        String name = call.name;
        // A call named "12" goes to the evaluator registered with command id 12, which receives
        // the name, the source and the argument list as they are.
        return (((Map) this.primary).containsKey(name) ? (Evaluator) ((Map) this.primary).get(name) : (FallbackEvaluator) this.secondary).evaluate(name, configSource, arguments);
    }

    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
    public void onAdClicked() {
        // Each listener method logs first and then forwards the event with the wrapped adapter as
        // its source, so the mediation listener sees that adapter and not this bridge.
        AdLogger.debug("Custom event adapter called onAdClicked.");
        ((MediationNativeListener) this.secondary).onAdClicked((CustomEventAdapter) this.primary);
    }

    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
    public void onAdClosed() {
        AdLogger.debug("Custom event adapter called onAdClosed.");
        ((MediationNativeListener) this.secondary).onAdClosed((CustomEventAdapter) this.primary);
    }

    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
    public void onAdFailedToLoad(int errorCode) {
        // Overload for an int error code; the AdError overload further down forwards in the same
        // way.
        AdLogger.debug("Custom event adapter called onAdFailedToLoad.");
        ((MediationNativeListener) this.secondary).onAdFailedToLoad((CustomEventAdapter) this.primary, errorCode);
    }

    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
    public void onAdImpression() {
        AdLogger.debug("Custom event adapter called onAdImpression.");
        ((MediationNativeListener) this.secondary).onAdImpression((CustomEventAdapter) this.primary);
    }

    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
    public void onAdLeftApplication() {
        AdLogger.debug("Custom event adapter called onAdLeftApplication.");
        ((MediationNativeListener) this.secondary).onAdLeftApplication((CustomEventAdapter) this.primary);
    }

    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
    public void onAdLoaded(UnifiedNativeAdMapper unifiedNativeAdMapper) {
        AdLogger.debug("Custom event adapter called onAdLoaded.");
        ((MediationNativeListener) this.secondary).onAdLoaded((CustomEventAdapter) this.primary, unifiedNativeAdMapper);
    }

    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
    public void onAdOpened() {
        AdLogger.debug("Custom event adapter called onAdOpened.");
        ((MediationNativeListener) this.secondary).onAdOpened((CustomEventAdapter) this.primary);
    }

    public void registerHandler(Evaluator evaluator) {
        // Every command of the evaluator maps to it, and an id already in the map is replaced, not
        // kept.
        for (Command command : evaluator.commands) {
            ((Map) this.primary).put(Integer.valueOf(command.id).toString(), evaluator);
        }
    }

    @Override // app.ads.SqlQuery
    public void bindArgs(SqliteStatement sqliteStatement) {
        // Each bind casts the statement to StatementWrapper, so a non-empty args array needs that
        // implementation.
        Object[] args = (Object[]) this.secondary;
        // A null array binds nothing, as happens for a query built from SQL alone.
        if (args != null) {
            for (int index = 0; index < args.length; index++) {
                Object arg = args[index];
                // SQLite parameters are 1-based, so element 0 binds to position 1. Example: {null,
                // 5, true} gives bindNull(1), bindLong(2, 5), bindLong(3, 1).
                int position = index + 1;
                // Float widens to double; Integer, Short and Byte widen to long; Boolean becomes 1
                // or 0.
                if (arg == null) {
                    ((StatementWrapper) sqliteStatement).delegate.bindNull(position);
                } else if (arg instanceof byte[]) {
                    ((StatementWrapper) sqliteStatement).delegate.bindBlob(position, (byte[]) arg);
                } else if (arg instanceof Float) {
                    ((StatementWrapper) sqliteStatement).delegate.bindDouble(position, ((Float) arg).floatValue());
                } else if (arg instanceof Double) {
                    ((StatementWrapper) sqliteStatement).delegate.bindDouble(position, ((Double) arg).doubleValue());
                } else if (arg instanceof Long) {
                    ((StatementWrapper) sqliteStatement).delegate.bindLong(position, ((Long) arg).longValue());
                } else if (arg instanceof Integer) {
                    ((StatementWrapper) sqliteStatement).delegate.bindLong(position, ((Integer) arg).intValue());
                } else if (arg instanceof Short) {
                    ((StatementWrapper) sqliteStatement).delegate.bindLong(position, ((Short) arg).shortValue());
                } else if (arg instanceof Byte) {
                    ((StatementWrapper) sqliteStatement).delegate.bindLong(position, ((Byte) arg).byteValue());
                } else if (arg instanceof String) {
                    ((StatementWrapper) sqliteStatement).delegate.bindString(position, (String) arg);
                } else if (!(arg instanceof Boolean)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Cannot bind ");
                    sb.append(arg);
                    sb.append(" at index ");
                    sb.append(position);
                    sb.append(" Supported types: null, byte[], float, double, long, int, short, byte, string");
                    // Any other type, such as a Character or a List, stops binding here, and the
                    // args before it stay bound.
                    throw new IllegalArgumentException(sb.toString());
                } else {
                    ((StatementWrapper) sqliteStatement).delegate.bindLong(position, ((Boolean) arg).booleanValue() ? 1L : 0L);
                }
            }
        }
    }

    @Override // app.ads.SqlQuery
    public String getKey() {
        // Returns primary as it is: the SQL text for a query, or the type for the auth kind.
        return (String) this.primary;
    }

    /**
     * Writes the expression into the stored source under the stored name, then hands back that
     * same source rather than a new scope.
     */
    @Override // expr.ScopeChain
    public ConfigSource next(Expression expression) {
        ((ConfigSource) this.secondary).put((String) this.primary, expression);
        return (ConfigSource) this.secondary;
    }

    @Override // com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
    public void onAdFailedToLoad(AdError adError) {
        // Same log-then-forward bridge as the int overload, but it passes the AdError object
        // through.
        AdLogger.debug("Custom event adapter called onAdFailedToLoad.");
        ((MediationNativeListener) this.secondary).onAdFailedToLoad((CustomEventAdapter) this.primary, adError);
    }

    public String toString() {
        // Only kind 1 has its own form: type "a" and token "b" give AuthMethod{type='a',
        // accessToken='b'}. Every other kind falls back to Object's class-and-hash form.
        switch (this.kind) {
            case 1:
                return "AuthMethod{type='" + this.primary + "', accessToken='" + this.secondary + '\'' + '}';
            default:
                return super.toString();
        }
    }
}

/*
 * Holds seven untyped slots that serve three separate setups, and the constructor chosen decides
 * which build method can be used. Built from an fu root, the fluent Aux and aux set renderer and
 * listener, then zzf casts the four required slots and assembles a kt. Built from probe services,
 * createPresenter casts the slots into a Presenter. Built from views, it only holds references to
 * a video player layout. Calling a build method that does not match the constructor fails with
 * ClassCastException on the first cast.
 */
package app.tasks;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.internal.ads.bt;
import com.google.android.gms.internal.ads.wi;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.util.concurrent.ScheduledExecutorService;

import ads.internal.f20;
import ads.internal.fu;
import ads.internal.j40;
import ads.internal.jk0;
import ads.internal.kt;
import ads.internal.lw;
import ads.internal.n40;
import ads.internal.ny;
import ads.internal.vy;
import ads.internal.xy;
import network.NetworkProbe;

public class ComponentBinder implements vy {

    /**
     * These two fields are not final because the fluent setters assign them after construction.
     */
    public Object renderer;
    public Object listener;

    public final Object root;
    public Object primary;
    public Object secondary;
    public Object third;
    public Object fourth;

    public ComponentBinder(fu root) {
        this.root = root;
    }

    @Override
    public n40 zzf() {
        // Each slot is cast before it is checked, so a slot of the wrong type fails here with
        // ClassCastException. Renderer and listener are not checked and pass on as they are.
        com.google.android.gms.internal.ads.ArgumentChecks.checkBuilderRequirement((f20) primary, f20.class);
        com.google.android.gms.internal.ads.ArgumentChecks.checkBuilderRequirement((xy) secondary, xy.class);
        com.google.android.gms.internal.ads.ArgumentChecks.checkBuilderRequirement((j40) third, j40.class);
        com.google.android.gms.internal.ads.ArgumentChecks.checkBuilderRequirement((lw) fourth, lw.class);
        // Every call creates new helper instances, so repeated builds share only the stored slots.
        return new kt(
                (fu) root,
                (lw) fourth,
                (j40) third,
                new g2.CoY_2(1),
                new bt(3),
                new ny(0),
                new t1.nuF_2(2),
                (f20) primary,
                (xy) secondary,
                new y2.COR_2(2),
                null,
                (jk0) renderer,
                (wi) listener);
    }

    @Override
    public vy Aux(jk0 renderer) {
        this.renderer = renderer;
        return this;
    }

    @Override
    public vy aux(wi listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The slot order differs from Presenter's parameter order: createPresenter passes secondary
     * before primary.
     */
    public ComponentBinder(ProbeContext root, NetworkProbe primary, com.anchorfree.sdk.ConfigStore secondary, ConnectionTestHolder third, AppMarker fourth, ProbeResultsUploader renderer, ScheduledExecutorService listener) {
        this.root = root;
        this.primary = primary;
        this.secondary = secondary;
        this.third = third;
        this.fourth = fourth;
        this.renderer = renderer;
        this.listener = listener;
    }

    /**
     * Here root is the enclosing layout, and the other slots hold its child views and the media
     * controller.
     */
    public ComponentBinder(RelativeLayout root, ImageView primary, ImageView secondary, UniversalMediaController third, ImageButton fourth, FrameLayout renderer, UniversalVideoView listener) {
        this.root = root;
        this.primary = primary;
        this.secondary = secondary;
        this.third = third;
        this.fourth = fourth;
        this.renderer = renderer;
        this.listener = listener;
    }

    /**
     * This is valid only after the probe constructor. The router is supplied on each call rather
     * than stored.
     */
    public Presenter createPresenter(Router router) {
        return new Presenter(
                (ProbeContext) root,
                (com.anchorfree.sdk.ConfigStore) secondary,
                (NetworkProbe) primary,
                router,
                (AppMarker) fourth, (ProbeResultsUploader) renderer, (ConnectionTestHolder) third, (ScheduledExecutorService) listener);
    }
}

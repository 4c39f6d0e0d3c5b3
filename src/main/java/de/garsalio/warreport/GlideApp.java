package de.garsalio.warreport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.GeneratedAppGlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.util.Util;

import java.io.File;
import java.util.Objects;

/**
 * Static entry points that return Glide's request managers cast to GlideRequests. A manager of
 * another type throws ClassCastException.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @SuppressLint("VisibleForTests")
    public static void enableHardwareBitmaps() {
        HardwareConfigState state = HardwareConfigState.a();
        Objects.requireNonNull(state);
        Util.a();
        state.f.set(true);
    }

    public static Glide get(Context context) {
        return Glide.a(context);
    }

    public static File getPhotoCacheDir(Context context, String cacheName) {
        return Glide.d(context, cacheName);
    }

    public static File getPhotoCacheDir(Context context) {
        return Glide.d(context, "image_manager_disk_cache");
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    public static void init(Glide glide) {
        // The check and the replacement happen under the Glide.class lock, so no other init can
        // run in between.
        synchronized (Glide.class) {
            if (Glide.v_2 != null) {
                Glide.g();
            }
            Glide.v_2 = glide;
        }
    }

    @SuppressLint("VisibleForTests")
    public static void tearDown() {
        Glide.g();
    }

    @SuppressLint("VisibleForTests")
    public static void init(Context context, GlideBuilder builder) {
        // The module is obtained before taking the lock, so only the replace and set-up steps are
        // held under it.
        GeneratedAppGlideModule module = Glide.b(context);
        synchronized (Glide.class) {
            if (Glide.v_2 != null) {
                Glide.g();
            }
            Glide.f(context, builder, module);
        }
    }

    public static GlideRequests with(FragmentActivity activity) {
        // A null activity fails here with an explanatory message, before any Glide call is made.
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        return (GlideRequests) Glide.a(activity).s.i(activity);
    }

    public static GlideRequests with(Activity activity) {
        Objects.requireNonNull(activity,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        return (GlideRequests) Glide.a(activity).s.e(activity);
    }

    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.i(context);
    }

    public static GlideRequests with(View view) {
        RequestManagerRetriever retriever = Glide.e(view.getContext());
        Objects.requireNonNull(retriever);
        RequestManager requestManager;
        if (Util.h()) {
            // The application context ties the load to no activity or fragment lifecycle.
            requestManager = retriever.g(view.getContext().getApplicationContext());
        } else {
            Objects.requireNonNull(view.getContext(), "Unable to obtain a request manager for a view without a Context");
            Activity activity = RequestManagerRetriever.a(view.getContext());
            if (activity != null) {
                if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    // The map is cleared before it is filled and cleared again after the walk, so
                    // no views are held between calls.
                    retriever.f.clear();
                    RequestManagerRetriever.c(fragmentActivity.getSupportFragmentManager().L(), retriever.f);
                    View contentView = fragmentActivity.findViewById(android.R.id.content);
                    Fragment fragment = null;
                    // Walk up from the view to find the support fragment it belongs to.
                    for (; !view.equals(contentView); view = (View) view.getParent()) {
                        // The walk stops at the content view, at the first view mapped to a
                        // fragment, or when the parent is not a View. The view parameter is
                        // overwritten as it goes.
                        fragment = retriever.f.getOrDefault(view, null);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.f.clear();
                    // When no fragment owns the view, the activity-level manager is used.
                    requestManager = fragment != null ? retriever.h(fragment) : retriever.i(fragmentActivity);
                } else {
                    retriever.g.clear();
                    retriever.b(activity.getFragmentManager(), retriever.g);
                    View contentView = activity.findViewById(android.R.id.content);
                    android.app.Fragment fragment = null;
                    // Walk up from the view to find the framework fragment it belongs to.
                    for (; !view.equals(contentView); view = (View) view.getParent()) {
                        fragment = retriever.g.getOrDefault(view, null);
                        if (fragment != null || !(view.getParent() instanceof View)) {
                            break;
                        }
                    }
                    retriever.g.clear();
                    requestManager = fragment == null ? retriever.e(activity) : retriever.f(fragment);
                }
            } else {
                // When the context has no activity behind it, the load falls back to the
                // application context.
                requestManager = retriever.g(view.getContext().getApplicationContext());
            }
        }
        return (GlideRequests) requestManager;
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.e(fragment.getContext()).h(fragment);
    }

    @Deprecated
    public static GlideRequests with(android.app.Fragment fragment) {
        // Framework fragments are resolved through their activity.
        return (GlideRequests) Glide.e(fragment.getActivity()).f(fragment);
    }
}

// Stands for the GlideRequests that Glide's annotation processor generates from MyGlideModule.
package de.garsalio.warreport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Subclass of RequestManager whose overrides narrow the return types to GlideRequests and
 * GlideRequest, so chained calls keep the app's own request type. Apart from as and
 * setRequestOptions, each override only casts what the superclass returns. Those casts rely on the
 * superclass building its requests through as, which is overridden below.
 */
@SuppressWarnings("deprecation")
public class GlideRequests extends RequestManager {
    /**
     * Passes everything straight to RequestManager, which stores the glide and context fields that
     * as reads later.
     */
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Options that are not already GlideOptions are copied into a new GlideOptions through apply,
     * so what gets stored here is always a GlideOptions. A GlideOptions argument is stored as
     * given.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    /**
     * Returns this manager typed as GlideRequests, so listener registration can be chained.
     */
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        return (GlideRequests) super.addDefaultRequestListener(requestListener);
    }

    /**
     * Applies the given options on top of the current defaults, whereas setDefaultRequestOptions
     * replaces them.
     */
    @NonNull
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * Creates every typed request. Returning a GlideRequest here, rather than a plain
     * RequestBuilder, is what lets the casts in the methods below succeed.
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    /**
     * Asks for the GIF decoder, so the loaded resource is a GifDrawable rather than a general
     * Drawable.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    /**
     * Fetches the model into a File instead of decoding it into an image.
     */
    @SuppressWarnings("rawtypes")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(
            @Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    /**
     * Like download, except that the caller supplies the model afterwards with load.
     */
    @SuppressWarnings("rawtypes")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * Replaces the default options outright, unlike applyDefaultRequestOptions.
     */
    @NonNull
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    /**
     * Each load overload below starts from asDrawable, so the result is always a Drawable request.
     */
    @SuppressWarnings("rawtypes")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable String s) {
        return (GlideRequest<Drawable>) super.load(s);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    /**
     * The annotations accept either a raw or a drawable resource id for the same parameter.
     */
    @SuppressWarnings("rawtypes")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    /**
     * Marked deprecated to match the superclass's URL overload.
     */
    @SuppressWarnings("rawtypes")
    @NonNull
    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(
            @Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * Java chooses among the overloads at compile time. An argument declared as Object therefore
     * lands here even when it holds a String or Uri at runtime.
     */
    @SuppressWarnings("rawtypes")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }
}

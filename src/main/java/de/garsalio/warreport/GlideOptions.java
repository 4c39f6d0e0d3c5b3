// Stands for the GlideOptions that Glide's annotation processor generates from MyGlideModule.
package de.garsalio.warreport;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options that GlideRequests stores as its defaults.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}

/*
 * Configures Glide so that images loaded by URL go through an OkHttp client whose host lookups use
 * MyDNS. registerComponents builds the client, wraps it in an OkHttpUrlLoader factory, and puts
 * that factory in place of the registry's GlideUrl-to-InputStream loader.
 */
package de.garsalio.warreport;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import okhttp3.OkHttpClient;

import java.io.InputStream;

@GlideModule
public class MyGlideModule extends AppGlideModule {

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    super.registerComponents(context, glide, registry);

    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // This MyDNS instance belongs to this client alone; its one-time resolver setup runs on its
    // first lookup.
    builder.dns(new MyDNS());
    OkHttpClient client = builder.build();
    OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(client);

    // Load GlideUrl images through the OkHttp client using the custom DNS
    glide.getRegistry().replace(GlideUrl.class, InputStream.class, factory);
  }
}

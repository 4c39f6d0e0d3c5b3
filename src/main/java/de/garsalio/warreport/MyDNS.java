package de.garsalio.warreport;

import android.util.Log;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import org.xbill.DNS.Address;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.SimpleResolver;

/**
 * OkHttp DNS that resolves through dnsjava using several resolvers. It falls back to a fixed IP
 * only for the live API host.
 */
public class MyDNS implements Dns {

  private static final String LIVE_API_HOST = "backend.example";
  private static final String LIVE_API_IP = address("203.0.113.10");

  private boolean mInitialized;
  private InetAddress mLiveApiStaticIpAddress;

  // The system property warreport.dns.address, when set, replaces every fixed address here.
  private static String address(String given) {
    return System.getProperty("warreport.dns.address", given);
  }

  /**
   * Runs lazily on the first lookup. It replaces dnsjava's process-wide default resolver, so every
   * later Lookup uses the combined resolver.
   */
  private void init() {
    // Only initialize once.
    if (mInitialized) {
      return;
    }

    // Make sure we only attempt to do this once.
    mInitialized = true;

    // Initialize a hardcoded IP address for the live API so we can fall back on it if needed.
    try {
      mLiveApiStaticIpAddress = InetAddress.getByName(LIVE_API_IP);
    } catch (UnknownHostException e) {
      // Couldn't resolve - no big deal.
      Log.w("DNS", "Couldn't initialize static IP address");
    }

    // Initialize the dnsjava resolver.
    try {
      Resolver defaultResolver = Lookup.getDefaultResolver();
      Resolver cloudflareResolverA = new SimpleResolver(address("1.1.1.1"));
      Resolver cloudflareResolverB = new SimpleResolver(address("1.0.0.1"));
      Resolver googleResolverA = new SimpleResolver(address("8.8.8.8"));
      Resolver googleResolverB = new SimpleResolver(address("8.8.4.4"));
      Resolver amazonWebServicesResolver = new SimpleResolver(address("205.251.198.30"));
      // The device's own resolver is listed first, ahead of the fixed resolvers.
      Resolver[] resolvers = {defaultResolver, cloudflareResolverA, cloudflareResolverB,
          googleResolverA, googleResolverB, amazonWebServicesResolver};
      Lookup.setDefaultResolver(new ExtendedResolver(resolvers));
    } catch (UnknownHostException e) {
      // Couldn't set up custom resolvers - no big deal.
      Log.w("DNS", "Couldn't initialize custom resolvers");
    }
  }

  @Override
  public List<InetAddress> lookup(String hostname) throws UnknownHostException {
    init();

    try {
      // Only one address is returned, even when the host has several.
      return Collections.singletonList(Address.getByName(hostname));
    } catch (UnknownHostException e) {
      // Fall back on the static IP address for the live API.
      if (LIVE_API_HOST.equals(hostname) && mLiveApiStaticIpAddress != null) {
        return Collections.singletonList(mLiveApiStaticIpAddress);
      }
      throw e;
    }
  }
}

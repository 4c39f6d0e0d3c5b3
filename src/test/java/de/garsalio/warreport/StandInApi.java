package de.garsalio.warreport;

import standin.api.ApiStandIn;

/**
 * Starts the web API stand-in (stubs/api) once per JVM on a free local port and points the app at
 * it through the settings that RetrofitClientInstance, MyDNS and WarFragment read.
 */
final class StandInApi {
    private StandInApi() {
    }

    static synchronized String url() {
        String url = System.getProperty("warreport.api.url");
        if (url == null) {
            url = ApiStandIn.start(0).url();
            // As on a phone: Retrofit then hands its callbacks to the main thread, as the app expects.
            System.setProperty("java.vm.name", "Dalvik");
            System.setProperty("warreport.dns.address", "127.0.0.1");
            System.setProperty("warreport.api.url", url);
            System.setProperty("warreport.assets.url", url);
        }
        return url;
    }
}

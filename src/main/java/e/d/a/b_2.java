package e.d.a;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

/**
 * Initializer that loads the time zone database file from the app's assets.
 */
public final class b_2 extends ZoneRulesInitializer {

    public final Context c;
    public final String d;

    public b_2(Context context, String fileName) {
        this.c = context;
        this.d = fileName;
    }

    @Override
    protected void initializeProviders() {
        InputStream inputStream = null;
        TzdbZoneRulesProvider loader;
        try {
            inputStream = c.getAssets().open(d);
            loader = new TzdbZoneRulesProvider(inputStream);
        } catch (IOException ioException) {
            // A missing or unreadable asset is rethrown as an unchecked exception naming the file.
            throw new IllegalStateException(d + " missing from assets", ioException);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                }
            }
        }

        // Reached only when opening and loading succeeded, and after the stream is closed.
        ZoneRulesProvider.registerProvider(loader);
    }
}

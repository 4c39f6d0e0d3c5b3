package e.d.a;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import k.a.a.x.c_2;
import k.a.a.x.h_2;
import k.a.a.x.i_2;

/**
 * Initializer that loads the time zone database file from the app's assets.
 */
public final class b_2 extends h_2 {

    public final Context c;
    public final String d;

    public b_2(Context context, String fileName) {
        this.c = context;
        this.d = fileName;
    }

    @Override
    public void a() {
        InputStream inputStream = null;
        c_2 loader;
        try {
            inputStream = c.getAssets().open(d);
            loader = new c_2(inputStream);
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
        i_2.d(loader);
    }
}

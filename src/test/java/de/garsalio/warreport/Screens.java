package de.garsalio.warreport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** What the job tests share: the app started as the phone starts it, against the API stand-in. */
final class Screens {
    private Screens() {
    }

    /** Starts MainActivity; each test gets a fresh database, as a fresh install would. */
    static ActivityController<MainActivity> launch() {
        StandInApi.url();
        try {
            Field instance = Database.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Stores the clan as the stand-in answers it, changed as a later answer would be, as My clans stores it. */
    static void store(String tag, Consumer<JsonObject> change) {
        JsonObject json = new Gson().toJsonTree(answer(tag)).getAsJsonObject();
        change.accept(json);
        new ClanRepository(ApplicationProvider.getApplicationContext()).insert(new Gson().fromJson(json, Clan.class));
    }

    /** The clan as the stand-in answers it now. */
    static Clan answer(String tag) {
        try {
            return RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class)
                    .getAllClans(0, tag).execute().body().get(0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and the other threads run for a second, for what may still come. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    static NavController nav(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    /** Runs the main looper (and lets network and database threads work) until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts a user sees in the view, top to bottom, without the direction marks the app adds. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replaceAll("[\u200e\u200f]", ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}

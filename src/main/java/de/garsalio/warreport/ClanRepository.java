/*
 * Sits between callers and the clan table: reads come straight from the DAO as LiveData, and every
 * write goes to a small AsyncTask that calls one DAO method off the main thread. The list of all
 * clans is queried once in the constructor, and the same LiveData is returned on each call.
 * getClan also checks whether the clan is stored. If it is not, it fetches the clan over the
 * network with Retrofit and stores the result through the same insert task.
 */
package de.garsalio.warreport;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public class ClanRepository {

    private final ClanDao clanDao;
    private final LiveData<List<Clan>> allClans;

    public ClanRepository(Application application) {
        Database database = Database.getInstance(application);
        clanDao = database.clanDao();
        allClans = clanDao.getAllClans();
    }

    public void archive(String tag) {
        new ArchiveClanAsyncTask(clanDao).execute(tag);
    }

    public void deleteAllClans() {
        new DeleteAllClansAsyncTask(clanDao).execute();
    }

    public LiveData<List<Clan>> getAllClans() {
        return allClans;
    }

    /**
     * Starts the background existence check and returns the DAO's LiveData at once, without
     * waiting for it. If the clan is missing, the LiveData has no row at first and, as Room
     * queries do, updates after the fetched clan is inserted.
     */
    public LiveData<Clan> getClan(String tag) {
        new ClanRepository.InsertClanIfNotExistsAsyncTask(clanDao).execute(tag);

        return clanDao.getClan(tag);
    }

    public void insert(Clan clan) {
        new InsertClanAsyncTask(clanDao).execute(clan);
    }

    public void restore(String tag) {
        new RestoreClanAsyncTask(clanDao).execute(tag);
    }

    /**
     * Like the other tasks here, it reads only the first argument passed to execute and ignores
     * any others.
     */
    public static class ArchiveClanAsyncTask extends AsyncTask<String, Void, Void> {

        private final ClanDao clanDao;

        private ArchiveClanAsyncTask(ClanDao clanDao) {
            this.clanDao = clanDao;
        }

        @Override
        public Void doInBackground(String... tags) {
            clanDao.archive(tags[0]);
            return null;
        }
    }

    public static class DeleteAllClansAsyncTask extends AsyncTask<Void, Void, Void> {

        private final ClanDao clanDao;

        private DeleteAllClansAsyncTask(ClanDao clanDao) {
            this.clanDao = clanDao;
        }

        @Override
        public Void doInBackground(Void... voids) {
            clanDao.deleteAllClans();
            return null;
        }
    }

    public static class InsertClanAsyncTask extends AsyncTask<Clan, Void, Void> {

        private final ClanDao clanDao;

        private InsertClanAsyncTask(ClanDao clanDao) {
            this.clanDao = clanDao;
        }

        @Override
        public Void doInBackground(Clan... clans) {
            clanDao.insert(clans[0]);
            return null;
        }
    }

    public static class InsertClanIfNotExistsAsyncTask extends AsyncTask<String, Void, Void> {

        private final ClanDao clanDao;

        private InsertClanIfNotExistsAsyncTask(ClanDao clanDao) {
            this.clanDao = clanDao;
        }

        @Override
        public Void doInBackground(String... tags) {
            // Skips the request entirely when the tag is already stored.
            if (!clanDao.clanExists(tags[0])) {
                GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
                // enqueue returns immediately, so doInBackground finishes before the response
                // arrives. Retrofit runs the callback on the Android main thread, so the callback
                // starts a separate insert task instead of writing directly.
                service.getAllClans(1900107026, tags[0]).enqueue(new Callback<List<Clan>>() {
                    @Override
                    public void onResponse(final Call<List<Clan>> call, final Response<List<Clan>> response) {
                        if (call.isCanceled()) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            final Clan clan;

                            if (response.body() != null) {
                                clan = response.body().get(0);
                            } else {
                                clan = null;
                            }

                            // Only a first entry whose status code is 200 or 403 is stored; any
                            // other code, a null body or an unsuccessful response leaves the
                            // database unchanged.
                            if (clan != null && (clan.getStatusCode() == 200 || clan.getStatusCode() == 403)) {
                                new InsertClanAsyncTask(clanDao).execute(clan);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Call<List<Clan>> call, final Throwable t) {
                    }
                });
            }
            return null;
        }
    }

    public static class RestoreClanAsyncTask extends AsyncTask<String, Void, Void> {

        private final ClanDao clanDao;

        private RestoreClanAsyncTask(ClanDao clanDao) {
            this.clanDao = clanDao;
        }

        @Override
        public Void doInBackground(String... tags) {
            clanDao.restore(tags[0]);
            return null;
        }
    }
}

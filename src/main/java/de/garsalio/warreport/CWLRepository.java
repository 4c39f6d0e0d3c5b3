/*
 * Thin layer between callers and the Room DAO. Reads return the DAO's LiveData directly, while
 * insert and delete run the blocking DAO calls on AsyncTask background threads so callers do not
 * block.
 */
package de.garsalio.warreport;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

public class CWLRepository {
    private final CWLDao cwlDao;

    public CWLRepository(Application application) {
        // Gets the database from Database.getInstance and keeps only its DAO.
        Database db = Database.getInstance(application);
        this.cwlDao = db.cwlDao();
    }

    public void insert(CWL cwl)
    {
        // Returns before the row is written. Tasks started with execute run one at a time in
        // submission order.
        new InsertCWLAsyncTask(cwlDao).execute(cwl);
    }

    public LiveData<CWL> getCWL(String clanTag)
    {
        return cwlDao.getCWL(clanTag);
    }

    public void deleteAllCWLs()
    {
        new DeleteAllCWLsAsyncTask(cwlDao).execute();
    }

    public static class InsertCWLAsyncTask extends AsyncTask<CWL, Void, Void>
    {
        private final CWLDao cwlDao;

        private InsertCWLAsyncTask(CWLDao cwlDao)
        {
            this.cwlDao = cwlDao;
        }
        @Override
        public Void doInBackground(CWL... cwl) {
            // Only the first argument is inserted; any further CWL passed to execute is ignored.
            cwlDao.insert(cwl[0]);
            return null;
        }
    }


    public static class DeleteAllCWLsAsyncTask extends AsyncTask<Void, Void, Void>
    {
        private final CWLDao cwlDao;

        private DeleteAllCWLsAsyncTask(CWLDao cwlDao)
        {
            this.cwlDao = cwlDao;
        }
        @Override
        public Void doInBackground(Void... voids) {
            cwlDao.deleteAllCWLs();
            return null;
        }
    }

}

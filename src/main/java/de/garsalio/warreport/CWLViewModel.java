/*
 * Passes CWL writes from the UI to a CWLRepository, created once from the Application, and
 * forwards insert and delete-all calls unchanged.
 */
package de.garsalio.warreport;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class CWLViewModel  extends AndroidViewModel {

    private final CWLRepository repository;

    public CWLViewModel (Application application) {
        super(application);
        repository = new CWLRepository(application);
    }

    public void insert(CWL cwl) { repository.insert(cwl); }
    public void deleteAllCWLs() { repository.deleteAllCWLs(); }
}

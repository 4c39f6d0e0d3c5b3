/*
 * Holds the clan list for the UI across configuration changes. One ClanRepository is created from
 * the application, and each write call is forwarded to it. The LiveData list is fetched once in
 * the constructor, and getAllClans returns that same instance on every call.
 */
package de.garsalio.warreport;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class MyClansViewModel extends AndroidViewModel {
  private final LiveData<List<Clan>> allClans;
  private final ClanRepository repository;

  public MyClansViewModel(
      Application application) {
    super(application);
    repository = new ClanRepository(application);
    allClans = repository.getAllClans();
  }

  public void archive(String tag) {
    repository.archive(tag);
  }

  public void deleteAllClans() {
    repository.deleteAllClans();
  }

  public LiveData<List<Clan>> getAllClans() {
    return allClans;
  }

  public void insert(Clan clan) {
    repository.insert(clan);
  }

  public void restore(String tag) {
    repository.restore(tag);
  }
}

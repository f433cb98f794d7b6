/*
 * Keeps the doctor-search keyword history in a greenDAO table, running synchronously on the
 * caller's thread. Ids come from queryMaxId instead of being generated by the database.
 * addHistoryData deletes any row with the same keyword before inserting a new one with the next
 * id. querySearchHistoryData sorts by id descending, so a repeated search moves to the front of
 * the list.
 */
package com.ralvonia.medicalinterrogationshell.ui.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.medicalinterrogation.database.GreenDaoManager;
import com.ralvonia.medicalinterrogation.database.entity.DepartmentDoctorSearchHistory;
import com.ralvonia.medicalinterrogation.database.entity.DepartmentDoctorSearchHistoryDao;
import com.ralvonia.medicalinterrogationshell.ui.contract.SearchDoctorContract;

import java.util.List;

public class SearchDoctorPresenter implements SearchDoctorContract.Presenter {

    SearchDoctorContract.View view;
    private DepartmentDoctorSearchHistoryDao historyDao;


    public SearchDoctorPresenter(SearchDoctorContract.View view) {
        this.view = view;
        historyDao = GreenDaoManager.getInstance()
                .getDaoSession()
                .getDepartmentDoctorSearchHistoryDao();
    }

    /**
     * Holds no subscriptions, so there is nothing to release.
     */
    @Override
    public void onUnSubscribe() {

    }

    @Override
    public long queryMaxId() {
        // Loads every row and returns the id of the last one returned, plus one; a null or empty
        // result gives 0. Example: rows with ids 0, 1, 2 returned in that order give 3.
        List<DepartmentDoctorSearchHistory> queryResults = historyDao.queryBuilder().build().list();
        if (queryResults == null || queryResults.size() == 0) {
            return 0;
        }
        return queryResults.get(queryResults.size() - 1).getId() + 1;
    }

    @Override
    public void addHistoryData(String data) {
        if (TextUtils.isEmpty(data))
            return;
        try {
            DepartmentDoctorSearchHistory history = new DepartmentDoctorSearchHistory();
            history.setKeyWord(data);
            // The id is computed before the old copy is deleted. Re-adding the keyword stored at
            // the last id 2 therefore still gets id 3.
            history.setId(queryMaxId());
            if (historyDao != null) {
                deletedData(data);
                historyDao.insert(history);
            }
        } catch (Exception e) {
            // Any failure during the delete or the insert is only logged.
            LogUtils.d("add search history data ex = " + e.getMessage());
        }

    }

    @Override
    public List<DepartmentDoctorSearchHistory> querySearchHistoryData() {
        List<DepartmentDoctorSearchHistory> queryResults = historyDao.queryBuilder()
                .orderDesc(DepartmentDoctorSearchHistoryDao.Properties.Id)
                .build()
                .list();
        return queryResults;
    }

    @Override
    public void deletedData(String data) {
        // unique() yields the single row with that keyword, or null when none matches; nothing is
        // deleted in the null case.
        DepartmentDoctorSearchHistory history = historyDao.queryBuilder().where(DepartmentDoctorSearchHistoryDao.Properties.KeyWord.eq(data)).build().unique();
        if (history != null) {
            historyDao.delete(history);
        }
    }

    @Override
    public void deletedAllData() {
        // Removes every stored keyword, after which queryMaxId starts again at 0.
        historyDao.deleteAll();
    }

    @Override
    public void testQuery(int index) {
        DepartmentDoctorSearchHistory queryResult = historyDao.queryBuilder()
                .where(DepartmentDoctorSearchHistoryDao.Properties.Id.eq(index))
                .build()
                .unique();
    }
}

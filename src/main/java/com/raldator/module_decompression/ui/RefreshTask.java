/*
 * Runs on the UI thread after DeleteTask has removed the files. It deletes the matching Realm
 * records inside one transaction, requeries the history list, redraws the adapter, toggles the
 * empty view, hides the loading dialog and shows a success toast.
 */
package com.raldator.module_decompression.ui;

import android.view.View;

import com.raldator.module_decompression.ui.bean.DecompressionFileInfo;
import com.blankj.utilcode.util.ToastUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public class RefreshTask implements Runnable {
    public final DeleteTask task;

    public RefreshTask(DeleteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Uses the activity's Realm, which belongs to the UI thread; this is why the work is
        // posted there instead of being done inside DeleteTask.
        Realm realm = task.activity.realm;
        RealmQuery<DecompressionFileInfo> realmQuery = realm.where(DecompressionFileInfo.class);
        // Records are matched by type 41 and name, not by path, so every record with that name
        // and type is deleted.
        realmQuery.equalTo("type", 41);
        realmQuery.equalTo("name", task.fileName);
        RealmResults<DecompressionFileInfo> findAll = realmQuery.findAll();
        // deleteAllFromRealm must run inside a write transaction, so it is wrapped in begin and
        // commit.
        task.activity.realm.beginTransaction();
        findAll.deleteAllFromRealm();
        task.activity.realm.commitTransaction();

        // A fresh query replaces fileList so that the adapter sees the shortened results.
        task.activity.fileList = DecompressionFileInfo.queryFiles(task.activity.realm);
        task.activity.adapter.files = task.activity.fileList;
        task.activity.adapter.notifyDataSetChanged();
        if (task.activity.fileList != null && task.activity.fileList.size() > 0) {
            task.activity.emptyView.setVisibility(View.GONE);
        } else {
            task.activity.emptyView.setVisibility(View.VISIBLE);
        }
        if (task.activity.loadingDialog != null && task.activity.loadingDialog.isShowing()) {
            task.activity.loadingDialog.hide();
        }
        ToastUtils.showShort(task.activity.getResources().getString(R.string.module_decompression_delete_success));
    }
}

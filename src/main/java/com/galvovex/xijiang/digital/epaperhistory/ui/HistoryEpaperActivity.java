/*
 * Shows the issue dates of one paper in a plain list and returns the tapped one to the caller.
 * onCreate builds the list and adapter over the shared dates list, then loadIssues picks a paper
 * id: first the part before the colon in the "currentEpaper" extra, else the first cached paper,
 * else it asks EpaperDataManager to load papers and reruns itself on a non-empty result. Once an
 * id is known it fetches the dates, replaces the list contents and notifies the adapter. A tap
 * returns result code 2001 with "id:date".
 */
package com.galvovex.xijiang.digital.epaperhistory.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvovex.xijiang.R;
import com.galvovex.xijiang.api.HeaderUrlUtils;
import com.galvovex.xijiang.core.network.service.NetworkService;
import com.galvovex.xijiang.digital.callback.EpaperCallback;
import com.galvovex.xijiang.digital.data.EpaperDataManager;
import com.galvovex.xijiang.digital.epaperhistory.bean.EPaperResponse;
import com.galvovex.xijiang.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HistoryEpaperActivity extends Activity {

    /**
     * Handed to the adapter by reference, so it is changed in place and never replaced.
     */
    private final List<String> dates = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Set by loadIssues before the date request and read by the click handler to build the result.
     */
    private String paperId;

    /**
     * Shape that Gson maps the dates response onto; only the dates array is read.
     */
    static class Issues {
        List<String> dates;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: paper id 12 and the date "2020-01-05" give selectData "12:2020-01-05".
                setResult(2001, new Intent().putExtra("selectData", paperId + ":" + dates.get(position)));
                finish();
            }
        });
        setContentView(listView);
        loadIssues();
    }

    private void loadIssues() {
        String current = getIntent().getStringExtra("currentEpaper");
        EPaperResponse papers = EpaperDataManager.getInstance().getPaperResponse();
        // With "12:2020-01-05" the split keeps "12"; an extra without a colon falls through to the
        // cached papers.
        if (current != null && current.contains(":")) {
            paperId = current.split(":")[0];
        } else if (papers != null && papers.papers != null && !papers.papers.isEmpty()) {
            paperId = "" + papers.papers.get(0).id;
        } else {
            // No paper to choose from yet: load the papers, then rerun loadIssues, which reads
            // getPaperResponse again rather than using this response.
            EpaperDataManager.getInstance().loadPapers(new com.galvovex.xijiang.digital.data.EpaperCallback<EPaperResponse>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(EPaperResponse response) {
                    if (response.papers != null && !response.papers.isEmpty()) {
                        loadIssues();
                    }
                }

                @Override
                public void onFail(EPaperResponse response) {
                    ToastUtil.show(HistoryEpaperActivity.this, getString(R.string.network_error));
                }
            });
            // Returns so no date request goes out without a paper id; the callback restarts the
            // flow.
            return;
        }
        NetworkService.getInstance().getRequest(HeaderUrlUtils.getInstance().getBaseUrl()
                + "/api/getPaperDates?paperId=" + paperId, new EpaperCallback() {
            @Override
            public void onSuccess(Object o) {
                // Cleared first so a repeated load replaces the dates instead of appending to
                // them.
                dates.clear();
                // The response body arrives as a String, and its whole dates array is appended.
                dates.addAll(new Gson().fromJson((String) o, Issues.class).dates);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object o) {
                ToastUtil.show(HistoryEpaperActivity.this, getString(R.string.network_error));
            }
        });
    }
}

/*
 * Shows the dashboard of one category as a page of the home screen's pager. newInstance stores the
 * category id in the arguments and keeps the screen's CoordinatorLayout for snackbars.
 * onCreateView reads the id back, makes a request queue and sends one GET for that category's
 * videos. The reply is split into uncategorised videos and capped sub-category sections for
 * DashBoardRecyclerAdapter. onDestroyView stops the queue, and both listeners check isAdded before
 * using the fragment.
 */
package com.dp.videostore.Fragment;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.dp.videostore.Adapter.DashBoardRecyclerAdapter;
import com.dp.videostore.Model.DashBoardModel;
import com.dp.videostore.Model.VideoDetailsModel;
import com.dp.videostore.R;
import com.dp.videostore.Utils.ConnectionDetector;
import com.dp.videostore.Utils.DeviceUuidFactory;
import com.dp.videostore.Utils.ShowSnackBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dashboard of one category: the uncategorised ("None") videos in the header, then one section
 * a sub category with at most SECTION_SIZE videos.
 */
public class PageFragment extends Fragment {

    private static final String ARG_CATEGORY_ID = "categoryId";
    /**
     * Videos shown in each sub-category section; a section that has more is flagged in its
     * DashBoardModel.
     */
    private static final int SECTION_SIZE = 4;
    private static final String DATA = "data";
    private static final String MESSAGE = "msg";
    private static final String SUB_CATEGORY_NAME = "sub_cat";
    private static final String VIDEO_DETAILS = "video_details";
    /**
     * Read from the arguments bundle in onCreateView; the bundle is kept when the fragment is
     * recreated.
     */
    int categoryId;
    CoordinatorLayout clayout;
    RecyclerView recyclerView;
    RequestQueue request;

    public static PageFragment newInstance(int categoryId, CoordinatorLayout clayout) {
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY_ID, categoryId);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        // clayout is a plain field rather than an argument, so only this instance holds it.
        fragment.clayout = clayout;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        categoryId = getArguments().getInt(ARG_CATEGORY_ID);
        recyclerView = (RecyclerView) view.findViewById(R.id.page_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        request = Volley.newRequestQueue(getActivity());
        loadDashBoard();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The page's request queue and its dispatcher threads end with its view, which makes a
        // new one when it is created again.
        request.stop();
        super.onDestroyView();
    }

    private void loadDashBoard() {
        if (!new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            new ShowSnackBar(clayout, getString(R.string.check_internet));
            return;
        }
        // The request names this page's category and this device's id, the one DeviceUuidFactory
        // keeps in preferences.
        String url = "http://www.videostore.example/dpvideostore/user/webservices/dp/videoList.php?user_id=4&category_id=" + categoryId + "&device_id=" + new DeviceUuidFactory(getActivity()).getDeviceUuid().toString();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A page that has left the screen has nothing to show the answer in.
                        if (!isAdded() || !response.optString(MESSAGE).equals("Success")) {
                            return;
                        }
                        // nonCateList gathers the videos of every entry named None into one list;
                        // content gets one section for each other entry, in server order.
                        ArrayList<VideoDetailsModel> nonCateList = new ArrayList<>();
                        ArrayList<DashBoardModel> content = new ArrayList<>();
                        JSONArray rootJsonArray = response.optJSONArray(DATA);
                        for (int i = 0; i < rootJsonArray.length(); i++) {
                            JSONObject childJsonObject = rootJsonArray.optJSONObject(i);
                            String subCatName = childJsonObject.optString(SUB_CATEGORY_NAME);
                            ArrayList<VideoDetailsModel> videos = VideoDetailsModel.listFromJson(childJsonObject.optJSONArray(VIDEO_DETAILS));
                            // The match is exact and case-sensitive, so only "None" is treated as
                            // uncategorised.
                            if (subCatName.equals("None")) {
                                nonCateList.addAll(videos);
                            } else {
                                // Each section keeps the first SECTION_SIZE videos and records
                                // whether more exist. 6 videos give a 4-item copy and true, 4 give
                                // all 4 and false, and 0 give an empty section and false. The copy
                                // is needed because subList is only a view of the full list.
                                content.add(new DashBoardModel(subCatName,
                                        new ArrayList<>(videos.subList(0, Math.min(SECTION_SIZE, videos.size()))),
                                        videos.size() > SECTION_SIZE));
                            }
                        }
                        // Runs only while the fragment is added, so getActivity returns its
                        // activity here.
                        recyclerView.setAdapter(new DashBoardRecyclerAdapter(getActivity(), nonCateList, categoryId, content));
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // isAdded is checked first because getString needs the fragment attached
                        // to an activity.
                        if (isAdded() && (error instanceof TimeoutError || error instanceof NoConnectionError)) {
                            new ShowSnackBar(clayout, getString(R.string.server_not_response));
                        }
                    }
                });
        // Five-second timeout and no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.add(jsonObjectRequest);
    }
}

/*
 * Lists the hacks the signed-in user has submitted in a three-column grid and adds up their
 * up-votes. onCreateView wires two add buttons that open AddHackActivity only when the login flag
 * is set, fetches once when online with a stored email, and registers a local receiver for
 * "loadSubmitted" that fetches again. getHacks calls the API with the stored access token and user
 * id, maps each result into a HacksModel, stores the up-vote sum and broadcasts it as
 * "gotUpVotes". settingRecyclerMenu then drops entries without a hack type and binds the rest to
 * the grid. An empty, null or failed reply shows the empty-state layout instead.
 */
package io.cynetro.lifehacks_.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.thefinestartist.Base;

import io.cynetro.lifehacks_.R;
import io.cynetro.lifehacks_.activities.AddHackActivity;
import io.cynetro.lifehacks_.adapters.AdapterSampleAdded;
import io.cynetro.lifehacks_.customviews.CustomToast;
import io.cynetro.lifehacks_.database.HacksModel;
import io.cynetro.lifehacks_.interfaces.ApiInterface;
import io.cynetro.lifehacks_.retrofitmodels.RetrofitHacksModel;
import io.cynetro.lifehacks_.utils.ApiClient;
import io.cynetro.lifehacks_.utils.Config;
import io.cynetro.lifehacks_.utils.Connectivity;
import io.cynetro.lifehacks_.utils.Constants;
import io.cynetro.lifehacks_.utils.MyPref;
import io.cynetro.lifehacks_.utils.logger.PrettyLogger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHacksFragment extends Fragment {

    private View view;
    /**
     * Body of the latest response, replaced on each fetch.
     */
    private List<RetrofitHacksModel> retrofitHacksModelList;
    /**
     * One list shared across fetches: each response clears and refills it, settingRecyclerMenu
     * prunes it in place, and the adapter receives this same object.
     */
    private List<HacksModel> hacksModels = new ArrayList<>();
    private CircularProgressView circularProgressView;
    private LinearLayout noBookmarks;
    private BroadcastReceiver mBroadcastReceiver;

    public MyHacksFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my_hacks, container, false);
        noBookmarks = (LinearLayout) view.findViewById(R.id.no_bookmarks_layout);
        ImageView addHack = (ImageView) view.findViewById(R.id.add_hack_image);
        circularProgressView = (CircularProgressView) view.findViewById(R.id.progress_view);
        FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab);
        // Signed-out users get a toast and stay on this screen; the stored flag is read on each
        // click, not cached.
        floatingActionButton.setOnClickListener(v -> {
            if (!MyPref.getBoolean(Config.Login_Status, false)) {
                CustomToast.getInstance().setCustomToast("Please Login To Continue.");
            } else {
                startActivity(new Intent(Base.getContext(), AddHackActivity.class));
            }
        });
        // The button is wired but hidden, so add_hack_image is the visible way to add a hack.
        floatingActionButton.setVisibility(View.GONE);
        addHack.setOnClickListener(v -> {
            if (!MyPref.getBoolean(Config.Login_Status, false)) {
                CustomToast.getInstance().setCustomToast("Please Login To Continue.");
            } else {
                startActivity(new Intent(Base.getContext(), AddHackActivity.class));
            }
        });
        // Fetches only with a connection and a stored email of at least three characters;
        // otherwise no request is made and the empty-state layout keeps its inflated visibility.
        if (Connectivity.isConnected(getContext()) && MyPref.getString("email", "").length() > 2) {
            noBookmarks.setVisibility(View.GONE);
            getHacks(view);
            PrettyLogger.d("Call to get submitted hacks");

        } else {
            PrettyLogger.d("No Call To Get Submitted Hacks Required");
        }

        // Fetches again with the root view captured in this onCreateView whenever "loadSubmitted"
        // is broadcast inside the app.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PrettyLogger.d("Broadcast Fired");
                getHacks(view);
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver((mBroadcastReceiver),
                new IntentFilter("loadSubmitted")
        );
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When signed out the grid is hidden, so results from an earlier fetch stop showing.
        if (!MyPref.getBoolean(Config.Login_Status, false)) {
            view.findViewById(R.id.hacks_uploaded).setVisibility(View.GONE);

        }
        // Fetches again on resume only when the "changed_" preference is true; this class reads
        // that flag but never writes it.
        if (MyPref.getBoolean("changed_",false))
            getHacks(view);
        PrettyLogger.d("Loading Again");
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    private void getHacks(View view) {
        circularProgressView.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // A missing token falls back to Constants.HEADER and a missing user id to an empty string;
        // the literal "200" is passed through as given.
        Call<List<RetrofitHacksModel>> call = apiService.getUploadedHacks(MyPref.getString("ACCESS_TOKEN", Constants.HEADER), MyPref.getString("userId", ""), "200");
        call.enqueue(new Callback<List<RetrofitHacksModel>>() {
            @Override
            public void onResponse(Call<List<RetrofitHacksModel>> call, Response<List<RetrofitHacksModel>> response) {
                PrettyLogger.d(new Gson().toJson(response.body()));
                // A null body, as an error response can give, takes the empty branch below.
                retrofitHacksModelList = response.body();
                hacksModels.clear();
                int upVotes = 0;
                circularProgressView.setVisibility(View.GONE);
                if (retrofitHacksModelList != null && retrofitHacksModelList.size() > 0) {
                    for (int i = 0; i < response.body().size(); i++) {
                        HacksModel hack = new HacksModel();

                        hack.setS_no(retrofitHacksModelList.get(i).getSerialNumber());
                        hack.setHackId(retrofitHacksModelList.get(i).getId());
                        hack.setBody(retrofitHacksModelList.get(i).getBody());
                        hack.setHackOwner(retrofitHacksModelList.get(i).getAuthor());
                        hack.setCategory(retrofitHacksModelList.get(i).getCategory());
                        hack.setUpVotes(retrofitHacksModelList.get(i).getMeta().getUpvotes());
                        hack.setHackType(retrofitHacksModelList.get(i).getHackType());
                        // A list's toString gives "[a, b]"; removing the brackets leaves the
                        // comma-separated text "a, b".
                        hack.setTags(retrofitHacksModelList.get(i).getTags().toString().replace("[", "").replace("]", ""));
                        hack.setIsNew(true);
                        // Removes a leading [[" and a trailing "]] from the list's string form,
                        // leaving the text between them.
                        hack.setImages(retrofitHacksModelList.get(i).getImages().toString().replace("[[\"", "").replace("\"]]", ""));
                        hack.setExternalUrl(retrofitHacksModelList.get(i).getExternalUrl());
                        hack.setSavedImage(null);
                        hack.setIsFavorite(false);
                        hack.setIsBookmarked(false);
                        hack.setIsUpVoted(false);
                        hack.setIsApproved(retrofitHacksModelList.get(i).isApproved());
                        // The stored total_upvotes is set to the running sum of this response.
                        // upVotes counts only this response.
                        upVotes += retrofitHacksModelList.get(i).getMeta().getUpvotes();
                        // Written on every pass, so after the loop it holds the full sum. With
                        // up-votes 2 and 5, it is set to 2 and then to 7.
                        MyPref.putInt("total_upvotes", upVotes);
                        hacksModels.add(hack);
                    }
                    PrettyLogger.d("UpVotes" + upVotes);
                    // Picked up by LoginFragment's receiver; it is sent even when the sum is 0,
                    // which hides the count there.
                    LocalBroadcastManager.getInstance(Base.getContext()).sendBroadcast(new Intent("gotUpVotes")
                            .putExtra("upVote", upVotes));
                    settingRecyclerMenu(view, hacksModels);
                } else {
                    if (null != circularProgressView)
                        circularProgressView.setVisibility(View.GONE);
                    noBookmarks.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<List<RetrofitHacksModel>> call, Throwable t) {
                // On a network or parsing failure the spinner is hidden and the empty-state layout
                // is shown, while any grid from an earlier fetch keeps its contents.
                circularProgressView.setVisibility(View.GONE);
                noBookmarks.setVisibility(View.VISIBLE);
            }
        });

    }

    private void settingRecyclerMenu(View view, List<HacksModel> savedHacks) {
        for (int i = 0; i < savedHacks.size(); i++) {
            // Example with [A(no type), B(no type), C]: at i=0 A is removed, i goes to -1 and back
            // to 0, so B is checked and removed in turn, then C stays at index 0.
            if (savedHacks.get(i).getHackType() == null) {
                savedHacks.remove(i);
                // Re-check the element that moved into this index
                i--;
            }
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.hacks_uploaded);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);
        // Three columns, with a new layout manager and adapter set on each call.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        final AdapterSampleAdded adapterSample = new AdapterSampleAdded(savedHacks);
        recyclerView.setAdapter(adapterSample);
        adapterSample.notifyDataSetChanged();
        recyclerView.setNestedScrollingEnabled(false);
        // Hides the empty-state layout after a load that had items, even if the pruning above left
        // the list empty.
        noBookmarks.setVisibility(View.GONE);
        if (null != circularProgressView)
            circularProgressView.setVisibility(View.GONE);
    }


}

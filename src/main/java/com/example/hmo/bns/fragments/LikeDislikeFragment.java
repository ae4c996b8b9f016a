/*
 * Lists the users who reacted to a comment with one reaction type, both given to createInstance.
 * onCreateView wires a single-column RecyclerView over userlist and starts loadingUsersTask, which
 * fetches the users in the background; the try-again button empties the list and starts the same
 * task again. The task shows the progress bar before fetching and afterwards hides it, showing the
 * error block when no user came back.
 */
package com.example.hmo.bns.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.UserLikeCommentAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.models.Comment;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;

public class LikeDislikeFragment extends Fragment {

    /**
     * Sets comment and type directly on the new instance; both are needed by onCreateView, which
     * passes type to the adapter, and by the task, which sends both to the DAO.
     */
    public static LikeDislikeFragment createInstance(Comment comment, int type) {
        LikeDislikeFragment fragment = new LikeDislikeFragment();
        fragment.comment = comment;
        fragment.type = type;
        return fragment;
    }

    private ProgressBar loading;
    private ArrayList<User> userlist = new ArrayList<>();
    /**
     * Built over userlist itself, so changes to that list become visible once notifyDataSetChanged
     * is called.
     */
    public UserLikeCommentAdapter uAdapter;
    private TextView typeliketext;
    public Comment comment;
    public int type;
    private RecyclerView cmRecyclerView;
    private StaggeredGridLayoutManager cmLayoutManager;
    private View errorblock;
    private Button tryagain_btn;



    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_likedislike, container, false);

        /*---------------------- Comment recycler------------------------*/
        cmRecyclerView = (RecyclerView) rootView.findViewById(R.id.userlikecommentList);
        loading = rootView.findViewById(R.id.loading);
        errorblock = rootView.findViewById(R.id.error_block);
        tryagain_btn = rootView.findViewById(R.id.tryagain_btn);
        typeliketext = rootView.findViewById(R.id.typeliketext);

        cmLayoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        cmRecyclerView.setLayoutManager(cmLayoutManager);
        // Load the list
        uAdapter = new UserLikeCommentAdapter(userlist, getActivity(), type);
        cmRecyclerView.setAdapter(uAdapter);

        // --------------Tryaagain btn
        tryagain_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreall();  // load data again
            }
        });
        // --------------Tryaagain btn

        /*----------------------/ Comment recycler------------------------*/

        /*---------------- loading users---------------------*/
        loadingUsersTask loadingusers = new loadingUsersTask();
        loadingusers.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        /*----------------/ loading users---------------------*/

        return rootView;
    }

    /**
     * Emptying the list and notifying the adapter first makes the old rows vanish at once; the new
     * task then refills the same shared list.
     */
    public void refreall() {
        userlist.clear();
        uAdapter.notifyDataSetChanged();
        loadingUsersTask loadingusers = new loadingUsersTask();
        loadingusers.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class loadingUsersTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            // get the users who reacted to the comment with the given type
            try {
                // Cleared right before the fetch, so the DAO receives an empty list as its last
                // argument and the users it returns become the whole list.
                userlist.clear();
                userlist.addAll(DAOG2.getUsersLikeComment(getActivity(), comment, type, userlist));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Dropping the recycled view pool makes RecyclerView build fresh row views instead of
            // reusing ones bound for the previous contents.
            cmRecyclerView.getRecycledViewPool().clear();
            uAdapter.notifyDataSetChanged();

            switch (type) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    break;
            }

            // An empty list, whether nobody reacted or the fetch threw, shows the error block; any
            // result hides it.
            if (userlist.size() == 0) {
                errorblock.setVisibility(View.VISIBLE);
            } else {
                errorblock.setVisibility(View.GONE);
            }

            // Endless scroll listener; loading more pages is not implemented
            cmRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(cmLayoutManager, 7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                }
            });

            loading.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides an error block left by a previous run while the new fetch is in progress.
            loading.setVisibility(View.VISIBLE);
            errorblock.setVisibility(View.GONE);
        }

    }

}

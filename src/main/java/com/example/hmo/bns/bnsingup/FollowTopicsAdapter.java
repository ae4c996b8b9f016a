/*
 * Shows one scrolling list of topic cards, a single header row and city cards, and records which
 * ones the user selects. load fills the list, appends the header and remembers its index in
 * lastTopicsIndex. removeAndAppend and append then add city rows after that header, skipping any
 * city id already shown. Every view holder shares selectedTopics and selectedCities with the
 * adapter. Binding a row that DBS reports as followed adds it to these lists, and a click toggles
 * it and reports the row through OnClickListener.
 */
package com.example.hmo.bns.bnsingup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.City;
import com.example.hmo.bns.models.Topic;
import com.example.hmo.bns.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FollowTopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "#Follow#";

    /**
     * View-type codes returned by getItemViewType and used by onCreateViewHolder; the fallback
     * code 0 produces an EmptyViewHolder.
     */
    private static final int INDEX_TOPIC = 1;
    private static final int INDEX_CITY = 2;
    private static final int INDEX_CITY_HEADER = 3;

    private final Context context;

    /**
     * Rows in display order: the rows given to load, one HEADER row, then city rows added by
     * append or removeAndAppend.
     */
    private final List<FollowData> currentList = new ArrayList<>();
    /**
     * Shared by all view holders; binding a followed row adds it here and clicks toggle it, so
     * these lists are the selection callers read back.
     */
    private final List<Topic> selectedTopics = new ArrayList<>();
    private final List<City> selectedCities = new ArrayList<>();
    private final OnClickListener onClickListener;
    /**
     * Index of the HEADER row added by load; it stays -1 until load runs, so removeAndAppend then
     * trims from index 0 and clears every row.
     */
    private int lastTopicsIndex = -1;

    public FollowTopicsAdapter(OnClickListener onClickListener, Context context) {
        this.onClickListener = onClickListener;

        this.context = context;
    }

    private List<Integer> getCityListOfIds(List<City> cities) {
        List<Integer> ids = new ArrayList<>();
        for (City item : cities)
            ids.add(item.getId());

        return ids;
    }

    /**
     * Collects city ids from CITY rows only; TOPIC and HEADER rows carry no city and are skipped.
     */
    private List<Integer> getFollowDataListOfIds(List<FollowData> cities) {
        List<Integer> ids = new ArrayList<>();
        for (FollowData item : cities)
            if (item.getFollowType() == FollowType.CITY)
                ids.add(item.getCity().getId());

        return ids;
    }

    /**
     * Removes the first selected city with a matching id, so a different City object with the same
     * id is still removed.
     */
    private void removeCityFromSelected(int id) {
        for (int i = 0; i < selectedCities.size(); i++)
            if (selectedCities.get(i).getId() == id) {
                selectedCities.remove(i);
                break;
            }
    }

    /**
     * Appends each HEADER row and each CITY row whose id is not yet listed; TOPIC rows in results
     * are never added here.
     */
    public void append(List<FollowData> results) {

        for (FollowData item : results) {

            // Recomputed on every pass, so a city repeated within results is added once: ids [7,
            // 9, 7] insert two rows.
            List<Integer> ids = getFollowDataListOfIds(currentList);

            if (item.getFollowType() == FollowType.CITY && !ids.contains(item.getCity().getId())
                    || item.getFollowType() == FollowType.HEADER) {
                currentList.add(item);
                notifyItemInserted(currentList.size() - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return currentList.size();
    }

    @Override
    public int getItemViewType(int position) {

        FollowData model = currentList.get(position);

        switch (model.getFollowType()) {

            case TOPIC:
                return INDEX_TOPIC;

            case CITY:
                return INDEX_CITY;

            case HEADER:
                return INDEX_CITY_HEADER;

            default:
                // Unknown row kinds map to 0, which onCreateViewHolder turns into an empty row.
                return 0;
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so it reflects later toggles and changes made
     * through it affect the adapter.
     */
    public List<City> getSelectedCities() {
        return selectedCities;
    }

    public List<Topic> getSelectedTopics() {
        return selectedTopics;
    }

    /**
     * Replaces all rows with follows and appends one HEADER row; with 5 follows the header sits at
     * index 5, which becomes lastTopicsIndex.
     */
    public void load(List<FollowData> follows) {
        currentList.clear();
        currentList.addAll(follows);
        notifyDataSetChanged();
        currentList.add(new FollowData(FollowType.HEADER));
        lastTopicsIndex = currentList.size() -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TopicViewHolder)
            ((TopicViewHolder) holder).bind(currentList.get(position));
        else if (holder instanceof CityViewHolder)
            ((CityViewHolder) holder).bind(currentList.get(position));
        else if (holder instanceof HeaderViewHolder)
            ((HeaderViewHolder) holder).bind(context.getResources().getString(R.string.city));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case INDEX_TOPIC:
                return new TopicViewHolder(Utils.getView(parent, R.layout.item_follow_topic));
            case INDEX_CITY:
                return new CityViewHolder(Utils.getView(parent, R.layout.item_follow_city));
            case INDEX_CITY_HEADER:
                return new HeaderViewHolder(Utils.getView(parent, R.layout.item_follow_header));
            default:
                return new EmptyViewHolder(Utils.getView(parent, R.layout.view_empty));
        }
    }


    /**
     * Rebuilds the city section: drops rows after the header, merges locally followed cities into
     * selectedCities, inserts the selections into cities, then appends city rows not already
     * shown. The cities list passed in is modified.
     */
    public void removeAndAppend(List<FollowData> cities, String s) {

        removeStartingAt(lastTopicsIndex + 1);

        // Raw list; each element is cast to City below, so an element of any other type throws
        // ClassCastException.
        List records = DBS.getAllFollowedLocal(0, context);

        for (int i = 0; i < records.size(); i++) {

            final City city = (City) records.get(i);

            // Merged by id, so a stored city that is already selected, even as a different object,
            // is not added twice.
            List<Integer> ids = getCityListOfIds(selectedCities);

            if (!ids.contains(city.getId()))
                selectedCities.add(city);
        }

        FollowData followData;

        for (int i = 0; i < selectedCities.size(); i++) {

            final City city = selectedCities.get(i);

            followData = new FollowData(city, FollowType.CITY);

            // Cities already shown are skipped; the rest go to position i of cities, so selections
            // lead in selection order, e.g. two selections put into a list of three land at 0 and
            // 1.
            List<Integer> ids = getFollowDataListOfIds(currentList);

            if (!ids.contains(city.getId()))
                if (cities.isEmpty() || i > cities.size())
                    cities.add(followData);
                else
                    cities.add(i, followData);
        }

        for (FollowData item : cities) {

            // The per-item recompute collapses duplicate ids inside cities; non-CITY items are
            // ignored here.
            List<Integer> ids = getFollowDataListOfIds(currentList);

            if (item.getFollowType() == FollowType.CITY && !ids.contains(item.getCity().getId())) {
                currentList.add(item);
                notifyItemInserted(currentList.size() - 1);
            }
        }
    }

    /**
     * Trims currentList from index to the end; -1 or an index at or past the size does nothing.
     * With size 10 and index 6, rows 6 to 9 go and a count of 4 is notified.
     */
    public void removeStartingAt(int index) {
        if (index != -1 && currentList.size() > index) {
            int removedCount = currentList.size() - index;
            currentList.subList(index, currentList.size()).clear();
            notifyItemRangeRemoved(index, removedCount);
        }
    }

    /**
     * Called after a topic or city card toggles its selection, with that row's data.
     */
    public interface OnClickListener {
        void onClick(FollowData result);
    }

    protected class TopicViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final TextView textViewTopic;
        private final View root;

        public TopicViewHolder(@NonNull View itemView) {

            super(itemView);

            this.context = itemView.getContext();
            this.textViewTopic = itemView.findViewById(R.id.textViewTopic);
            root = itemView.findViewById(R.id.root);
        }

        /**
         * Highlights the card when the topic is selected or DBS reports it followed, and adds a
         * followed topic to selectedTopics, so binding seeds selections from storage.
         * List.contains relies on Topic.equals.
         */
        public void bind(FollowData follow) {

            final Topic topic = follow.getTopic();

            if (selectedTopics.contains(topic) || DBS.isTopicFollowedOrUnfollowed(topic.getId(), true)) {
                textViewTopic.setTextColor(context.getResources().getColor(R.color.white));
                root.setBackground(context.getResources().getDrawable(R.drawable.card_edge_full));

                if (!selectedTopics.contains(topic))
                    selectedTopics.add(topic);
            } else {
                root.setBackground(context.getResources().getDrawable(R.drawable.card_edge));
                textViewTopic.setTextColor(context.getResources().getColor(R.color.black));
            }

            // Set again on every bind so the click acts on this row's topic; it flips the card
            // style and selection before notifying onClickListener.
            itemView.setOnClickListener(view -> {

                if (!selectedTopics.contains(topic)) {
                    textViewTopic.setTextColor(context.getResources().getColor(R.color.white));
                    root.setBackground(context.getResources().getDrawable(R.drawable.card_edge_full));
                    textViewTopic.setTextColor(context.getResources().getColor(R.color.whitecolor));
                    selectedTopics.add(topic);
                } else {
                    root.setBackground(context.getResources().getDrawable(R.drawable.card_edge));
                    textViewTopic.setTextColor(context.getResources().getColor(R.color.black));
                    selectedTopics.remove(topic);
                }

                onClickListener.onClick(follow);
            });

            textViewTopic.setText(topic.getTitle());
        }
    }

    protected class CityViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final TextView textViewCity;
        private final TextView textViewState;
        private final ImageView ic;
        private final View root;

        public CityViewHolder(@NonNull View itemView) {

            super(itemView);

            this.context = itemView.getContext();
            this.textViewCity = itemView.findViewById(R.id.textViewTopic);
            this.textViewState = itemView.findViewById(R.id.textViewState);
            this.ic = itemView.findViewById(R.id.ic);
            root = itemView.findViewById(R.id.root);
        }

        public void bind(FollowData follow) {

            final City city = follow.getCity();

            textViewCity.setText(city.getName());
            textViewState.setText(city.getState());


            // Selection is matched by city id, so a City loaded from storage counts as selected if
            // the same id was picked earlier.
            List<Integer> ids = getCityListOfIds(selectedCities);

            if (ids.contains(city.getId()) || DBS.isLocalCityFollowed(city.getId())) {
                textViewCity.setTextColor(context.getResources().getColor(R.color.white));
                textViewState.setTextColor(context.getResources().getColor(R.color.white));
                root.setBackground(context.getResources().getDrawable(R.drawable.card_edge_full));
                ic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_round_place));

                ids = getCityListOfIds(selectedCities);

                if (!ids.contains(city.getId()))
                    selectedCities.add(city);
            } else {
                root.setBackground(context.getResources().getDrawable(R.drawable.card_edge));
                textViewCity.setTextColor(context.getResources().getColor(R.color.black));
                textViewState.setTextColor(context.getResources().getColor(R.color.black));
                ic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_round_place_black));
            }

            // Adds the city when contains finds no equal City; otherwise restyles the card as
            // unselected and removes by id. Then reports the row to onClickListener.
            itemView.setOnClickListener(view -> {

                if (!selectedCities.contains(city)) {

                    textViewCity.setTextColor(context.getResources().getColor(R.color.white));
                    textViewState.setTextColor(context.getResources().getColor(R.color.white));
                    root.setBackground(context.getResources().getDrawable(R.drawable.card_edge_full));
                    ic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_round_place));
                    selectedCities.add(city);
                } else {
                    root.setBackground(context.getResources().getDrawable(R.drawable.card_edge));
                    textViewCity.setTextColor(context.getResources().getColor(R.color.black));
                    textViewState.setTextColor(context.getResources().getColor(R.color.black));
                    ic.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_round_place_black));
                    removeCityFromSelected(city.getId());
                }

                onClickListener.onClick(follow);
            });
        }
    }

    protected class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private final TextView textViewHeader;

        public HeaderViewHolder(@NonNull View itemView) {

            super(itemView);

            this.context = itemView.getContext();
            textViewHeader = itemView.findViewById(R.id.textViewHaeder);
        }

        public void bind(String title) {
            textViewHeader.setText(title);
        }
    }

    /**
     * Row for view type 0; it shows the empty layout and binds nothing.
     */
    protected class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind() {
        }
    }
}

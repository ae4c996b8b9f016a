package com.example.hmo.bns.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.example.hmo.bns.fragments.SourceTopicFeedFragment;
import com.example.hmo.bns.models.Source;
import com.example.hmo.bns.models.TabsNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are keyed by topic hashCode. containsItem uses the current ids so ViewPager2 can keep
 * or restore fragments by key.
 */
public class SourceViewPagerAdapter extends FragmentStateAdapter {

    private Source source;
    private List<TabsNavigation> topics = new ArrayList<>();
    private List<Long> ids = new ArrayList<>();

    public SourceViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, Source source) {
        super(fragmentActivity);
        this.source = source;
    }

    @Override
    public boolean containsItem(long itemId) {
        return ids.contains(itemId);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return SourceTopicFeedFragment.newInstance(topics.get(position).getId(), source.getId());
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public long getItemId(int position) {
        // Must produce the same key that setTopics adds to ids, or containsItem reports pages as
        // missing.
        return topics.get(position).hashCode();
    }

    public void setTopics(List<TabsNavigation> topics) {
        this.topics = topics;

        ids.clear();
        for (TabsNavigation topic : topics) {
            // Ids are rebuilt from the current topic list, so keys from earlier topic lists no
            // longer count as contained.
            ids.add((long) topic.hashCode());
        }

        notifyDataSetChanged();
    }

}

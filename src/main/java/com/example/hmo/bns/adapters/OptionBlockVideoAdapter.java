/*
 * Shows the options offered for one news item and carries out the chosen one. Rows are filled from
 * optionBlockVideo entries. Only the option with id 1 acts: it deactivates a stored Setting and
 * removes the item from the list shown by the given NewsAdapter. Every click then dismisses the
 * hosting dialog.
 */
package com.example.hmo.bns.adapters;

import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.R;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.Setting;
import com.example.hmo.bns.models.optionBlockVideo;

import java.util.ArrayList;

public class OptionBlockVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<optionBlockVideo> mDataset;
    private Context context;
    private DialogFragment dialogFragment;
    private News news;
    private ArrayList<News> newsList;
    private NewsAdapter adaper;

    /**
     * news is the item the dialog was opened for. newsList and adaper are the list holding it and
     * the adapter that displays it, and both are used only when removing the item.
     */
    public OptionBlockVideoAdapter(ArrayList<optionBlockVideo> myDataset, Context context, DialogFragment dialogFragment,
                                   News news, NewsAdapter adaper, ArrayList<News> newsList){
        mDataset = myDataset;
        this.context=context;
        this.news =news;
        this.dialogFragment=dialogFragment;
        this.adaper=adaper;
        this.newsList=newsList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every viewType shares one layout, so the holder cast in onBindViewHolder always
        // succeeds.
        View v =    LayoutInflater.from(parent.getContext()).inflate(R.layout.row_optiondialog, parent, false);
        return new OptionBlockVideoAdapter.myViewHolder(v);
    }


    public static class myViewHolder extends RecyclerView.ViewHolder {
        public View cview;
        public ImageButton iconOption;
        public TextView titleOption;
        public TextView descriptionOption;


        public myViewHolder(View v) {
            super(v);
            cview  =   v.findViewById(R.id.bannsource);
            iconOption = v.findViewById(R.id.iconOpion);
            titleOption = v.findViewById(R.id.titleOption);
            descriptionOption = v.findViewById(R.id.descriptionOption);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This type only affects recycling pools, since onCreateViewHolder ignores it.
        return mDataset.get(position).getType();
    }
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        try {
            final optionBlockVideo option = mDataset.get(position);

            if (holder != null) {
                final View cview  =   ((myViewHolder) holder).cview;
                final ImageView iconOption = ((myViewHolder) holder).iconOption;
                final TextView titleOption = ((myViewHolder) holder).titleOption;
                final TextView descriptionOption = ((myViewHolder) holder).descriptionOption;

                // Unlike the chat-options adapter, no option is relabelled; each row shows its
                // entry's icon and text unchanged.
                iconOption.setImageResource(option.getIcon());
                titleOption.setText(option.getTitle());
                descriptionOption.setText(option.getDescription());


                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Any other id only closes the dialog.
                        if( option.getId() == 1){
                            try {

                                // Deactivate setting 666 and drop this item from the list
                                Setting setting = new Setting();
                                setting.setId(666);
                                setting.updateActive(false,context);
                                // Runs only if updateActive did not throw. If it did, the item
                                // stays in the list.
                                removeNewsFromList();

                            }catch (Exception e){}

                        }

                        // Reached after every click, whether or not the action above succeeded.
                        dialogFragment.dismiss();
                    }

                });
            }

        }catch (Exception e){

        }

    }

    /**
     * Removes the item in place and redraws the list. Any exception here, such as a null list or
     * adapter, leads to the fallback below instead.
     */
    private void removeNewsFromList() {
        try {
            // ArrayList.remove drops the first element equal to news. If none matches it returns
            // false and the refresh still runs.
            newsList.remove(news);
            // The removed index is not known here, so the whole list is rebound.
            adaper.notifyDataSetChanged();
        }catch (Exception e){
            // No list to update: leave the current screen instead
            try {
                dialogFragment.getActivity().onBackPressed();
            }catch (Exception ex){

            }
        }


    }
}

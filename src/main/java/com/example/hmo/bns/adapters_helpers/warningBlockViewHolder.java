/*
 * Binds a coloured notice row that asks the user either to complete their profile or to log in.
 * binder picks one of two warningBlock definitions from the row's warning block type and shows the
 * matching button. It fills the title, description and background colour from that block. It wires
 * the buttons to open the profile details screen or the sign-up screen. The complete button also
 * calls Tools.displaywarningblock and removes this row from the outer news adapter.
 */
package com.example.hmo.bns.adapters_helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.hmo.bns.Profile_Details_Activity;
import com.example.hmo.bns.R;
import com.example.hmo.bns.adapters.NewsAdapter;
import com.example.hmo.bns.bnsingup.SignUpActivity;
import com.example.hmo.bns.models.News;
import com.example.hmo.bns.models.warningBlock;
import com.example.hmo.bns.tools.Tools;

public class warningBlockViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView description;
    public RelativeLayout cview;
    public Button btn_complete;
    public Button btn_login;

    public warningBlockViewHolder(View itemView){
        super(itemView);
        title = itemView.findViewById(R.id.title);
        description = itemView.findViewById(R.id.description);
        cview = (RelativeLayout)  itemView.findViewById(R.id.cview);
        btn_complete =(Button) itemView.findViewById(R.id.btn_complete);
        btn_login = (Button) itemView.findViewById(R.id.btn_login);
    }

    public static void binder(NewsAdapter newsAdapter, RecyclerView.ViewHolder holder, News result, final int position, int type){
        warningBlockViewHolder viewHolder = (warningBlockViewHolder) holder;

        // When Tools.canreact returns false the whole card is hidden, but binding still continues
        // below, so its content and listeners are set even though it is not visible.
        if(!Tools.canreact(newsAdapter.context)){
            viewHolder.cview.setVisibility(View.GONE);

        }
        warningBlock item;
        // Type 1 hides login and shows complete; any other type shows login and
        // hides complete.
        if (result.getWarningblocktype() == 1) {
            item = warningBlock.getWarningBlock(1, newsAdapter.context);
            viewHolder.btn_login.setVisibility(View.GONE);
            viewHolder.btn_complete.setVisibility(View.VISIBLE);
        }else{
            // For example, a type of 0 or 3 takes this branch and gets block 2 with the login
            // button.
            item = warningBlock.getWarningBlock(2, newsAdapter.context);
            viewHolder.btn_login.setVisibility(View.VISIBLE);
            viewHolder.btn_complete.setVisibility(View.GONE);
        }

        // Title, description and colour are each guarded separately, so a null block or a missing
        // field leaves only that one view as it was.
        try{
            viewHolder.title.setText(item.getTitle());
        }catch (Exception ignored){}

        try{
            viewHolder.description.setText(item.getDescription());
        }catch (Exception ignored){}

        final warningBlock tempitem = item;

        try{
            viewHolder.cview.setBackgroundColor(tempitem.getColor());
        }catch (Exception ignored){}

        viewHolder.btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the profile details activity for the user to complete his profile
                Tools.displaywarningblock(newsAdapter.context);
                try{
                    Intent mainintent = new Intent(newsAdapter.context, Profile_Details_Activity.class);
                    newsAdapter.context.startActivity(mainintent);
                    ((Activity)newsAdapter.context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                }catch (Exception ignored){}
                // The row is removed even when launching the profile screen fails, because this
                // call sits after the inner try; position is the value captured when the row was
                // bound.
                newsAdapter.removerow(position);


            }
        });
        viewHolder.btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Unlike the complete button, logging in leaves this row in the list.
                    Intent mainintent = new Intent(newsAdapter.context, SignUpActivity.class);
                    mainintent.putExtra("fromActivity","warningblock");
                    newsAdapter.context.startActivity(mainintent);
                    ((Activity)newsAdapter.context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
                }catch (Exception ignored){}
            }
        });
    }
}

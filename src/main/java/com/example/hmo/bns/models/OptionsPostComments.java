/*
 * Builds the action menu shown for one comment. Entries are chosen by whether a user is signed in
 * and how that user relates to the comment, its parent comment and the post. Every call clears and
 * refills one static list and returns that same list, so a list obtained earlier changes when the
 * method runs again. The approve check casts the context to ReadPostActivity, so that entry can
 * only appear when the menu is built from that screen. The cancel entry is added after all
 * role-based entries, which puts it at the end.
 */
package com.example.hmo.bns.models;

import android.content.Context;

import com.example.hmo.bns.R;
import com.example.hmo.bns.ReadPostActivity;

import java.util.ArrayList;

public class OptionsPostComments {

    /**
     * Shared by all callers and rebuilt in place on each call rather than allocated fresh.
     */
    private static ArrayList<OptionsPostComments> optionsComments= new ArrayList<>();
    private int id=0;
    private int icon=0;
    private String title="";
    private String description="";
    private int type=0;

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }







    /**
     * Every entry is built first and only some are added. Each entry carries the same number as id
     * and as type: cancel 0, ban 1, block 2, delete 4, hide 5, and so on up to report 13. Example:
     * a signed-in author viewing their own top-level comment with history gets delete, disable
     * sub-comments, approve sub-comments, edit, history, disable notifications and cancel, in that
     * order, after any hide or approve entry.
     */
    public static ArrayList<OptionsPostComments>  getOptionsComment(PostComment comment,Context context){

      // Any exception returns the list as filled so far. For instance, a comment without a user
      // makes the contact title throw before anything is added, so the list comes back empty.
      try {
          optionsComments.clear();

          OptionsPostComments option=new OptionsPostComments();
          option.setId(0);
          option.setIcon(R.drawable.cancel_dialog);
          option.setTitle(context.getString(R.string.cancel));
          option.setDescription(context.getString(R.string.cancel_bann_description));
          option.setType(0);


          OptionsPostComments delete=new OptionsPostComments();
          delete.setId(4);
          delete.setIcon(R.drawable.ic_deletecomment);
          delete.setTitle(context.getString(R.string.deletecomment));
          delete.setDescription(context.getString(R.string.deletecommentdesc));
          delete.setType(4);


          OptionsPostComments hide=new OptionsPostComments();
          hide.setId(5);
          hide.setIcon(R.drawable.ic_hide);
          hide.setTitle(context.getString(R.string.hideComment));
          hide.setDescription(context.getString(R.string.hideCommentmessage));
          hide.setType(5);


          OptionsPostComments disablesubcomments=new OptionsPostComments();
          disablesubcomments.setId(6);
          disablesubcomments.setIcon(R.drawable.ic_hide);
          disablesubcomments.setTitle(context.getString(R.string.disable_sub_comments));
          disablesubcomments.setDescription(context.getString(R.string.disablesubcommentsdesc));
          disablesubcomments.setType(6);


          OptionsPostComments ban=new OptionsPostComments();
          ban.setId(1);
          ban.setIcon(R.drawable.btn_action_bann);
          ban.setTitle(context.getString(R.string.banthiscomment));
          ban.setDescription(context.getString(R.string.clicktoban));
          ban.setType(1);

          OptionsPostComments blockuser=new OptionsPostComments();
          blockuser.setId(2);
          blockuser.setIcon(R.drawable.btn_action_bann_user);
          blockuser.setTitle(context.getString(R.string.blockthisuser));
          blockuser.setDescription(context.getString(R.string.clicktoblockuser));
          blockuser.setType(2);


          OptionsPostComments contactuser=new OptionsPostComments();
          contactuser.setId(3);
          contactuser.setIcon(R.drawable.ic_user_chat);
          contactuser.setTitle(context.getString(R.string.contact)+" "+comment.getUser().getName());
          contactuser.setDescription(context.getString(R.string.desccontact));
          contactuser.setType(3);


          OptionsPostComments edit_comment=new OptionsPostComments();
          edit_comment.setId(7);
          edit_comment.setIcon(R.drawable.ic_ic_edit);
          edit_comment.setTitle(context.getString(R.string.edit_comment));
          edit_comment.setDescription(context.getString(R.string.edit_comment_desc));
          edit_comment.setType(7);

          OptionsPostComments view_history=new OptionsPostComments();
          view_history.setId(8);
          view_history.setIcon(R.drawable.ic_view);
          view_history.setTitle(context.getString(R.string.view_edit_history));
          view_history.setDescription(context.getString(R.string.view_edit_history_desc));
          view_history.setType(8);


          OptionsPostComments disable_notif=new OptionsPostComments();
          disable_notif.setId(9);
          disable_notif.setIcon(R.drawable.notif_disabled);
          disable_notif.setTitle(context.getString(R.string.disable_notif));
          disable_notif.setDescription(context.getString(R.string.disable_notif_desc_comment));
          disable_notif.setType(9);


          OptionsPostComments approve_comment=new OptionsPostComments();
          approve_comment.setId(10);
          approve_comment.setIcon(R.drawable.ic_hide);
          approve_comment.setTitle(context.getString(R.string.approve_this_comment));
          approve_comment.setDescription(context.getString(R.string.approve_this_comment_desc));
          approve_comment.setType(10);


          OptionsPostComments approve_subcomment=new OptionsPostComments();
          approve_subcomment.setId(11);
          approve_subcomment.setIcon(R.drawable.ic_approved);
          approve_subcomment.setTitle(context.getString(R.string.approve_subcomments));
          approve_subcomment.setDescription(context.getString(R.string.approve_subcomments_desc));
          approve_subcomment.setType(11);


          OptionsPostComments remove_content=new OptionsPostComments();
          remove_content.setId(12);
          remove_content.setIcon(R.drawable.hide_topic);
          remove_content.setTitle(context.getString(R.string.remove_content));
          remove_content.setDescription(context.getString(R.string.click_here_to_remove_content));
          remove_content.setType(12);

          OptionsPostComments report_user=new OptionsPostComments();
          report_user.setId(13);
          report_user.setIcon(R.drawable.btn_action_bann_user);
          report_user.setTitle(context.getString(R.string.report_this_user));
          report_user.setDescription(context.getString(R.string.report_user_desc));
          report_user.setType(13);




          // A null result means nobody is signed in, which sends control to the final else branch.
          User user=User.getUser(context,  Boolean.TRUE);
         if(user!=null){
             // The hide entry is offered only when the viewer wrote the parent comment. When the
             // parent is missing, the lookup throws and the empty catch just skips the entry.
             try{
                 if(comment.getOriginalComment().getUser().getEmail().equals(user.getEmail())){
                     optionsComments.add(hide);
                 };
             }catch (Exception exception){

             }

               // Approve is offered in two cases. The first is when the viewer owns the post, the
               // comment is top-level and the post requires approval first. The second is when the
               // comment is a reply and the viewer wrote its parent. A context that is not
               // ReadPostActivity throws on the cast, and the catch turns that into no approve
               // entry.
               try  {
                   User admin=  ((ReadPostActivity) context).userPost();
                   String email=admin.getEmail();


                   if((email.equals(user.getEmail()) && comment.getSubcomment()==0 && ((ReadPostActivity) context).thisPost().isApproveFirst()) ||
                           (comment.getSubcomment()>0 && comment.getOriginalComment().getUser().getEmail().equals(user.getEmail()))){
                           optionsComments.add(approve_comment);
                   }
               }catch (Exception exception){

               }


             // Three viewer roles follow: author of this comment, viewer of a comment whose author
             // name is empty, and any other viewer. The empty-name case differs from the last only
             // in getting no block entry and no history entry.
             if(user.getEmail().equals(comment.getUser().getEmail())){ //current comment for current user

                 optionsComments.add(delete);

                 // A subcomment value of 0 marks a top-level comment, so the two sub-comment
                 // controls are only offered there.
                 if(comment.getSubcomment()==0) {  //original comment but not subcomment
                     optionsComments.add(disablesubcomments);
                     optionsComments.add(approve_subcomment);
                 }

                 optionsComments.add(edit_comment);

                if(comment.isHasHistory()){
                    optionsComments.add(view_history);
                }

                 optionsComments.add(disable_notif);
             }else if(comment.getUser().getName().isEmpty()){
                 optionsComments.add(ban);
                 optionsComments.add(remove_content);
                 optionsComments.add(report_user);
             }else{

                 optionsComments.add(ban);
                 optionsComments.add(remove_content);
                 optionsComments.add(report_user);
                 optionsComments.add(blockuser);

                 if(comment.isHasHistory()){
                     optionsComments.add(view_history);
                 }
             }
         }else{
             // Signed-out viewers get the same entries as the third branch above.
             optionsComments.add(ban);
             optionsComments.add(remove_content);
             optionsComments.add(report_user);
             optionsComments.add(blockuser);

             if(comment.isHasHistory()){
                 optionsComments.add(view_history);
             }
         }

          // Added after all other entries, so cancel is last whenever the method runs through
          // without an exception.
          optionsComments.add(option);

      }catch (Exception exception){

      }

        return optionsComments;
    }

}

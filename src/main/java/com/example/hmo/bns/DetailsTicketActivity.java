/*
 * Shows one support ticket's message thread and lets the user reply with text and an optional
 * picture, or rate the ticket through a feedback block shown when its state is 2. onCreate reads
 * the ticket from the launching intent, wires the views and starts loadingTicketMessage, which
 * fetches messages off the UI thread and appends them to the list the adapter shares. A picture
 * reaches the reply through selectimagefromgallery, openGallery, onActivityResult and selectimg,
 * which leave a rotated, scaled bitmap. send_btn then runs loaduploadimage, which uploads that
 * picture once, and addnewticket, which sends the text and echoes it locally. The bitmap and
 * url_image fields carry the pending picture between these steps until removeimage clears them.
 */
package com.example.hmo.bns;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.hmo.bns.adapters.MessageTicketAdapter;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.models.MessageAttachment;
import com.example.hmo.bns.models.MessageTicket;
import com.example.hmo.bns.models.Ticket;
import com.example.hmo.bns.models.User;
import com.example.hmo.bns.pops.alertPopTicket;
import com.example.hmo.bns.pops.pop_RateManagers;
import com.example.hmo.bns.tools.EndlessRecyclerViewScrollListener;
import com.example.hmo.bns.tools.ImageOrientationUtil;
import com.example.hmo.bns.tools.Tools;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class DetailsTicketActivity extends MyAppCompatActivity {

    private ImageButton icback,ic_more;
    /**
     * Default instance, replaced in onCreate by the ticket passed in the intent extra "ticket"; it
     * is kept only if reading that extra throws.
     */
    Ticket ticket=new Ticket();

    private ProgressBar loading;
    private RecyclerView messages_list;
    /**
     * Shared with tmAdapter: the load task and the local echo append here and then notify the
     * adapter, so replacing this list object would detach it from the adapter.
     */
    private ArrayList<MessageTicket> messageticketdataset=new ArrayList<MessageTicket>();
    private MessageTicketAdapter tmAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * True while loadingTicketMessage runs, from its onPreExecute to its onPostExecute; the scroll
     * listener checks it.
     */
    private boolean taskCurrentlyLoading = false;
    private View block_reply;
    private ImageView userPhoto;
    private ImageButton userLive;
    private TextView username,timeago;
    private EditText replyTextbox;

    private View block_my_image;
    private ImageView img_my_image;
    private ImageButton remove_my_image;
    private TextView add_photo;
    private Button send_btn;
    User user;
    /**
     * Pending picture for the next reply, already rotated and scaled by selectimg; null when none
     * is attached.
     */
    private Bitmap bitmap;

    /**
     * Target length in pixels for the longer side of a picked image in resizeImageForImageView.
     */
    private int scaleSize=1024;

    public final static int PERMISSION_CODE=1000;
    public final static int IMAGE_CAPTURE_CODE=1001;
    /**
     * Used both as the permission request code and as the gallery request code; the two results
     * arrive through different callbacks, so sharing the value 1 causes no mix-up.
     */
    public final static int IMAGE_SELECT_CODE=1;

    /**
     * Address returned by the image upload; empty means nothing has been uploaded yet, which is
     * what limits loaduploadimage to one upload per picture.
     */
    private String url_image="";

    private ProgressDialog dialog;

    /**
     * Set when the intent carries notification "ok"; it changes back navigation and opens the
     * rating popup on start for tickets in state 2.
     */
    private boolean fromNotification=false;

    private View block_feedback;
    private ImageView sad,nothappy,normal,happy;

    private Button send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_ticket);

        messages_list=(RecyclerView)findViewById(R.id.messages_list);
        icback=(ImageButton)findViewById(R.id.icback);
        ic_more=(ImageButton)findViewById(R.id.ic_more);
        loading=(ProgressBar)findViewById(R.id.loading);
        block_reply=findViewById(R.id.block_reply);
        userPhoto=(ImageView)findViewById(R.id.userPhoto);
        userLive=(ImageButton)findViewById(R.id.userLive);
        username=(TextView)findViewById(R.id.username);
        timeago=(TextView)findViewById(R.id.timeago);
        replyTextbox=(EditText)findViewById(R.id.replyTextbox);
        block_my_image=findViewById(R.id.block_my_image);
        img_my_image=(ImageView)findViewById(R.id.img_my_image);
        remove_my_image=(ImageButton)findViewById(R.id.remove_my_image);
        add_photo=(TextView)findViewById(R.id.add_photo);
        send_btn=(Button)findViewById(R.id.send_btn);

        block_feedback=findViewById(R.id.block_feedback);

        sad=(ImageView)findViewById(R.id.sad);
        nothappy=(ImageView)findViewById(R.id.nothappy);
        normal=(ImageView)findViewById(R.id.normal);
        happy=(ImageView)findViewById(R.id.happy);

        send=(Button)findViewById(R.id.send);

        try {
            // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }catch (Exception e){}

        final Intent intent=getIntent();

        // ADJUST_RESIZE shrinks the layout when the keyboard opens, so the reply box stays visible
        // above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if(!isFinishing()){
            try {
                replyTextbox.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(replyTextbox, InputMethodManager.SHOW_IMPLICIT);
            }catch (Exception e){}
        }

        try {
            ticket=(Ticket)getIntent().getSerializableExtra("ticket");
        }catch (Exception e){}

        try {
            String notification=intent.getStringExtra("notification");
            // A missing extra makes notification null; the resulting exception is swallowed and
            // fromNotification stays false.
            if(notification.equals("ok")) fromNotification=true;
        }catch (Exception e){}

        // Opened from a notification on a ticket in state 2, the rating popup appears straight
        // away.
        if(fromNotification&&ticket.getState()==2){
            openRateManager();
        }

        try{
            mLayoutManager=new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
            messages_list.setLayoutManager(mLayoutManager);
            // The adapter keeps a reference to messageticketdataset, so later appends to that list
            // show up after notifyDataSetChanged.
            tmAdapter = new MessageTicketAdapter (messageticketdataset,getActivity(),ticket);
            messages_list.setAdapter(tmAdapter);

        }catch (Exception e){}

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRateManager();
            }
        });

        // Each of the four faces sends its own fixed value through DAOG2.rateTicket (1, 3, 5 or
        // 8), thanks the user and opens PolicyCenterActivity; an exception at any step silently
        // skips the steps after it.
        sad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Tools.showToast(getResources().getString(R.string.thankyou_for_your_eedback), DetailsTicketActivity.this);
                    DAOG2.rateTicket(ticket,1);
                    gotoPolicyCenter();
                }catch (Exception e){}
            }
        });

        nothappy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Tools.showToast(getResources().getString(R.string.thankyou_for_your_eedback), DetailsTicketActivity.this);
                    DAOG2.rateTicket(ticket,3);
                    gotoPolicyCenter();
                }catch (Exception e){}
            }
        });

        normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Tools.showToast(getResources().getString(R.string.thankyou_for_your_eedback), DetailsTicketActivity.this);
                    DAOG2.rateTicket(ticket,5);
                    gotoPolicyCenter();
                }catch (Exception e){}
            }
        });

        happy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Tools.showToast(getResources().getString(R.string.thankyou_for_your_eedback), DetailsTicketActivity.this);
                    DAOG2.rateTicket(ticket,8);
                    gotoPolicyCenter();
                }catch (Exception e){}
            }
        });

        icback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectimagefromgallery();
            }
        });

        // Sending always goes through loaduploadimage, even without a picture; the check for empty
        // text happens later, in addnewticket.
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadimage();
            }
        });

        remove_my_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeimage();
            }
        });

        ic_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final alertPopTicket dialog = new alertPopTicket();
                dialog.ticket=ticket;
                dialog.fromactivity=1;
                // The isFinishing check avoids showing a dialog fragment over an activity that is
                // closing.
                if(!isFinishing()) dialog.show(getFragmentManager(),"");
            }
        });


        try{
            // Each user step has its own try, so a missing user or photo leaves only that view
            // unset.
            user=User.getUser(this,false);
        }catch (Exception e){}

        try{
            user.putPhoto(getActivity(),userPhoto,true);
        }catch (Exception e){}
        try{
            username.setText(user.getName());
        }catch (Exception e){}

        try{
            timeago.setText(getResources().getString(R.string.now));
        }catch (Exception e){}

        // Runs on the shared thread pool, so it proceeds in parallel with other AsyncTasks instead
        // of queueing on the serial default executor.
        new DetailsTicketActivity.loadingTicketMessage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        // Only states 0 and 1 accept replies; every other state hides the reply block.
        if(ticket.getState()==0||ticket.getState()==1){
            block_reply.setVisibility(View.VISIBLE);
        }else{
            block_reply.setVisibility(View.GONE);
        }

        // In state 2 the feedback block is shown only the first time: DBS records the ticket, so
        // later openings skip the branch and leave the block as the layout sets it. If the DBS
        // check throws, the block is shown anyway.
        if(ticket.getState()==2){

            try{
                if(!DBS.isRateManager(ticket)){
                    DBS.addRateManager(ticket);
                    block_feedback.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                block_feedback.setVisibility(View.VISIBLE);
            }

        }else{
            block_feedback.setVisibility(View.GONE);
        }


    }

    /**
     * Shows the rating popup for this ticket; it is skipped while finishing, and any failure is
     * swallowed.
     */
    private void openRateManager(){
        try{
            pop_RateManagers dialog = new pop_RateManagers();
            dialog.ticket=ticket;
            if(!isFinishing()) dialog.show(getFragmentManager(),"");
        }catch (Exception e){}
    }

    @Override
    public void onBackPressed() {
        // From a notification, back opens PolicyCenterActivity instead of returning to the
        // previous screen.
        if(fromNotification){
            gotoPolicyCenter();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Passes notification "ok" onward and applies a slide transition; this activity is not
     * finished, so it stays on the back stack.
     */
    private void gotoPolicyCenter(){
        Intent intent = new Intent(getActivity(), PolicyCenterActivity.class);
        intent.putExtra("notification","ok");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_in_left);
    }

    /**
     * Fetches the ticket's messages. onPreExecute shows the spinner and sets taskCurrentlyLoading,
     * doInBackground collects results in loaded, and onPostExecute appends them, hides the spinner
     * and attaches the scroll listener.
     */
    private class loadingTicketMessage extends AsyncTask<String, Integer, String> {

        /**
         * Set when the fetch throws; loaded then stays empty, so the visible list is left
         * unchanged.
         */
        private Boolean error=false;
        private final ArrayList<MessageTicket> loaded=new ArrayList<MessageTicket>();

        @Override
        protected String doInBackground(String... params)
        {
            try {
                // Runs on a background thread and fills this task's own list; the adapter's list
                // is only appended to and notified later on the UI thread.
                loaded.addAll(DAOG2.getMessagesTicket(getActivity(),messageticketdataset,ticket.getId()));
            }catch (Exception e){
                error=true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String success)
        {
            super.onPostExecute(success);

            // Appending and notifying here, on the UI thread, keeps the adapter's list from
            // changing while it draws.
            messageticketdataset.addAll(loaded);
            try{
                tmAdapter.notifyDataSetChanged();
            }catch (Exception e){}

            loading.setVisibility(View.GONE);
            taskCurrentlyLoading=false;

            messages_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager,7) {
                @Override
                public void onLoadMore(int page, int totalItemsCount)
                {
                    if (!taskCurrentlyLoading) {

                    }
                }
            });

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            loading.setVisibility(View.VISIBLE);
            taskCurrentlyLoading=true;

        }

    }
    /**
     * The send step: onPreExecute shows a progress dialog, doInBackground uploads the pending
     * bitmap unless url_image is already set, and onPostExecute sends the reply through
     * addnewticket and closes the dialog.
     */
    private class loaduploadimage extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params)
        {
            try{
                // With no picture attached, bitmap is null, so imagetoString throws; the catch
                // swallows this and url_image stays empty, so the reply goes out without an
                // attachment.
                if(url_image.isEmpty()) {
                    // The picture is sent as a Base64 JPEG string together with the user's email;
                    // the returned address becomes the attachment.
                    url_image= DAOG2.uploadimageticket(imagetoString(bitmap),user.getEmail());
                }
            }catch (Exception e){}
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try{
                if(url_image.startsWith("http:")){
                }
            }catch (Exception e){

            }
            // addnewticket runs whether or not the upload succeeded; an empty url_image simply
            // means no attachment.
            addnewticket();
            if(dialog.isShowing() ){
                dialog.dismiss();
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Kept in the dialog field so that onPostExecute can dismiss it.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getResources().getString(R.string.adding_your_ticket));
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // resultCode is not checked. A cancelled pick can give null data; data.getData() then
        // throws and the catch leaves the screen unchanged.
        if (requestCode == IMAGE_SELECT_CODE) {
            try {
                final Uri uri = data.getData();

                selectimg(uri);


            } catch (final Exception e) {

            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case IMAGE_SELECT_CODE:{
                // grantResults[0] is the CAMERA result, the first entry of the requested array;
                // any other outcome shows the denial toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                else {
                    Tools.showToast("Permission denied...", this);
                }
            }
        }

    }

    public void selectimagefromgallery(){
        //check runtime permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // With both permissions granted the gallery opens at once; otherwise the result
            // arrives in onRequestPermissionsResult, which opens it once CAMERA is granted.
            if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                //permission was not enabled
                String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                //show popup to request permission
                requestPermissions(permission, IMAGE_SELECT_CODE);
            }
            else{
                //permission already granted
                openGallery();
            }
        }
        else{
            //system os is < marshmallow
            openGallery();
        }
    }

    /**
     * Returns this, so code inside anonymous listeners can reach the activity without the
     * DetailsTicketActivity.this form.
     */
    private Activity getActivity(){
        return this;
    }

    public void selectimg(Uri uri){
        // The media store's ORIENTATION column is tried first; getOrientation returns -1 when the
        // query does not yield exactly one row.
        int orientation = getOrientation(getActivity(),uri);
        // Fall back to the EXIF rotation when the media store gives none
        if (orientation <= 0) {
            orientation = ImageOrientationUtil.getExifRotation(ImageOrientationUtil.getFromMediaUri(this, getContentResolver(), uri));
        }
        try {
            // Rotation happens before resizing, so resizeImageForImageView sees the final width
            // and height and scales the correct side.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

            bitmap=Bitmalrotate(bitmap,orientation);

            bitmap=resizeImageForImageView(bitmap);

            // The preview block appears only when decoding, rotating and scaling all succeed.
            block_my_image.setVisibility(View.VISIBLE);
            img_my_image.setImageBitmap(bitmap);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the ORIENTATION column for the URI. Exactly one row returns its integer value; zero or
     * several rows return -1. The cursor is closed on both paths.
     */
    private static int getOrientation(Context context, Uri photoUri) {
    Cursor cursor = context.getContentResolver().query(photoUri,
            new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);

    if (cursor.getCount() != 1) {
        cursor.close();
        return -1;
    }

    cursor.moveToFirst();
    int result=cursor.getInt(0);
    cursor.close();
    return result;
}
    private void openGallery(){
        try{
            //Intent to pick image
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra("scale", true);
            startActivityForResult(intent, IMAGE_SELECT_CODE);

        }catch (Exception e){}
    }


    /**
     * Scales the image so its longer side becomes scaleSize, keeping the aspect ratio and
     * truncating the other side. Example: 3000x2000 gives width 1024 and height
     * (int)(1024*0.6667)=682; 2000x3000 gives 682x1024; a square gives 1024x1024. Smaller images
     * are scaled up the same way, so 500x400 becomes 1024x819. The three branches cover every
     * width/height relation, so the -1 defaults never reach createScaledBitmap.
     */
    public Bitmap resizeImageForImageView(Bitmap bitmap) {

        int resizedWidth = -1 ;
        int resizedHeight = -1;
        float scaleSize=this.scaleSize;
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        Bitmap resizedBitmap = null;

        if (originalHeight > originalWidth) {
            resizedHeight = (int) scaleSize ;
            float multiplier = (float) originalWidth/(float) originalHeight;
            resizedWidth = (int) (resizedHeight*multiplier);
        } else if (originalWidth > originalHeight) {
            resizedWidth = (int) scaleSize ;
            float multiplier = (float) originalHeight/(float) originalWidth;
            resizedHeight = (int) (resizedWidth*multiplier);
        } else if (originalWidth == originalHeight) {
            resizedHeight = (int) scaleSize ;
            resizedWidth = (int) scaleSize ;
        }
        // Passing filter false skips bilinear filtering when scaling.
        resizedBitmap = Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, false);
        return resizedBitmap;
    }
    private void removeimage(){
        block_my_image.setVisibility(View.GONE);
        // Drop the attached image so it is not sent with the next reply
        bitmap=null;
        url_image="";
    }

    /**
     * Rotates the whole bitmap by angle degrees. createBitmap sizes the result to the rotated
     * bounds, so 90 degrees turns 4000x3000 into 3000x4000; filtering is on for smoother edges.
     */
    public static Bitmap Bitmalrotate(Bitmap source, int angle) {
        int w = source.getWidth();
        int h = source.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
    }
    /**
     * Encodes as JPEG at quality 100, then as Base64.DEFAULT, which wraps the text into lines; a
     * null bitmap throws here.
     */
    private String imagetoString(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream= new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
        byte[] imgbytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imgbytes,Base64.DEFAULT);

    }

    /**
     * Uses the thread pool executor, like the message load, so the upload does not queue behind
     * other AsyncTasks.
     */
    private void uploadimage(){
        new loaduploadimage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private void addnewticket(){

        try{

            // Empty text only shows a toast. url_image is kept, so pressing send again reuses the
            // earlier upload instead of repeating it.
            if(replyTextbox.getText().toString().isEmpty()){
                Tools.toast(getActivity(),getActivity().getString(R.string.pleasefillthefeild) , Toast.LENGTH_SHORT);
            }else{
                // The DAOG2 call is followed by a local echo, so the message appears without
                // reloading the thread.
                DAOG2.addNewMessageTicket(getActivity(),ticket.getId(),replyTextbox.getText().toString(),url_image);
                insertlocalmessageticket();
            }
        }catch (Exception e){

        }

    }
    private void insertlocalmessageticket(){

        // Builds a display-only copy of the reply from the text box and from the current user's
        // email, name and photo.
        MessageTicket item=new MessageTicket();
            item.setTextmessage(replyTextbox.getText().toString());

            User userLocal=new User();
            userLocal.setEmail(user.getEmail());
            userLocal.setName(user.getName());
            userLocal.setPhoto(user.getPhoto());
            item.setUser(userLocal);

            MessageAttachment attachment=new MessageAttachment();
            // An attachment object is always added; its content is set only when an upload
            // produced an address.
            if(!url_image.isEmpty()) attachment.setAttachmentcontent(url_image);
            item.getAttachmentsmessage().add(attachment);


            messageticketdataset.add(item);

            try{
                tmAdapter.notifyDataSetChanged();
            }catch (Exception e){}

            // Clearing the text and then calling removeimage resets url_image and bitmap, so the
            // next send starts a new upload.
            replyTextbox.setText("");

        removeimage();

    }


}

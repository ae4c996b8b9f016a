package com.example.hmo.bns.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.hmo.bns.R;
import com.example.hmo.bns.data.DAOG2;
import com.example.hmo.bns.data.DBS;
import com.example.hmo.bns.tools.Tools;
import com.google.firebase.auth.FirebaseAuth;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Profile record shared across feeds, friendship, blocking and content screens. It is
 * Serializable, so renaming or retyping fields changes what older serialized copies can load back.
 */
public class User implements Serializable {
    private String id="" ;
    /**
     * Fixed so that serialized copies survive edits to the class; changing it makes earlier
     * serialized User objects unreadable.
     */
    public static final long serialVersionUID = 490444917L;
    private String name="";
    private User user;
    private String photo="";
    private String email ="";
    private String country ="";
    private int totalcomment =0;
    private int totallike = 0;
    private boolean woman =false;
    private ArrayList<NewsFeed> newsfeeds= new ArrayList<>();
    private int totalposts=0;
    private int totalfollowers=0;
    private int totalfollowing=0;
    private int totalcomments=0;
    private int trustLevel=0;
    private int verified=0;
    private int score=0;
    private String temps ="0";
    private int karma =0;
    private int totaldislike =0;
    private int type =0;
    private String phone="";
    private String bio="";
    private String useremail="";
    private String city="";
    private String ucountry="";
    private String bithday="";
    private String relationship ="";
    private String eduvation ="";
    private String hobbies="";
    private String work="";
    private int friendship=0;
    /**
     * -1 means no sender has been set; any real sender value replaces it.
     */
    private int usersender=-1;
    private String userContent="";
    private String photoUserContent ="";
    private int typeContent=0;
    private String tempsContent ="0";
    private ArrayList<User> userlist = new ArrayList<>();
    private String genderProfile="0";
    private boolean isHasAccount;
    private boolean allowfollowyou;
    private int activenotif =1;
    private String publickey ="";
    private String privatekey ="";
    private boolean isSpammer=false;
    private boolean recievefriendshiprequest =false;
    private int userpopularity =0;
    private int mykarma=0;
    private ArrayList<User> followerslist = new ArrayList<>();
    private ArrayList<Topic> followedtopics = new ArrayList<>();
    private String primarycolor ="#D32F2F";
    private String secondarycolor ="#F44336";
    private String loginwith="";
    private int itemlike ;
    private String userInstallSource ;
    private Long userInstallTime;
    private int lastconnect;

    public User() {
    }

    /**
     * Merges two local lists: users who blocked this account and users this account blocked. Each
     * read fails on its own, so a failure in one still returns the other. A user in both lists
     * appears twice, and the result is empty rather than null when both fail.
     */
    public static ArrayList<User> getBlockedUsers(Context mContext){
        ArrayList<User>users=new ArrayList<>();
        try{
            DBS.getInstance(mContext);
            users.addAll(DBS.BlockMeUsers());
        }catch (Exception e){}
        try{
            DBS.getInstance(mContext);
            users.addAll(DBS.BlockedUsers());
        }catch (Exception e){}
        return users;
    }
    /**
     * Rebuilds the signed-in user from default SharedPreferences. It returns null unless name,
     * email and private key are all non-empty, so callers must handle null. The shouldVerify flag
     * is not read. The spammer flag is read here, but updateUserAccount never writes it.
     */
    public static  User getUser(Context context, Boolean shouldVerify) {
        try {
            SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
            User user = new User();
            user.setId(prf.getString("subuserid", "0"));
            user.setName(prf.getString("subusername", ""));
            user.setPrivatekey(prf.getString("uprivatekey", ""));
            user.setPublickey(prf.getString("upublickey", ""));
            user.setPhoto(prf.getString("subuserphoto", ""));
            user.setEmail(prf.getString("subuseremail", ""));
            user.setWoman(prf.getBoolean("subusergender", false));
            user.setVerified(prf.getInt("subuserverified", 0));
            user.setSpammer(prf.getInt("userspammer", 0)==1);
            // All three fields must be present. A partly cleared store, such as one where only the
            // private key is missing, counts as logged out.
            if (!user.getName().isEmpty() && !user.getEmail().isEmpty() && !user.getPrivatekey().isEmpty()) {
                return user;

            }
        } catch (Exception e) {
        }
        return null;
    }


    public static int getUserScore(User puser){
        return DBS.getUserScore(puser);
    }
    /**
     * Logged in means getUser returned a user whose id parses to a number above 0. A null user, a
     * non-numeric id, or the default "0" all give false through the catch.
     */
    public static boolean isLogged(Context c) {
        try{
            User user =User.getUser(c,true);
            if(Integer.parseInt(user.getId())>0) {
                return true;
            }else {
                return false;
            }
        }catch (Exception e){
            return false;
        }

    }
    /**
     * Joins each user's itemlike value with commas, with no spaces and no trailing comma. For
     * itemlike values 4, 9 and 12 the result is "4,9,12". An empty list gives "".
     */
    public static String itemsListToString(ArrayList<User> users){
        String str="";
        for(User i : users){
            try {
                if(str.isEmpty()){
                    str+=i.getItemlike();
                }else{
                    str+=","+i.getItemlike();
                }
            }catch (Exception e){}
        }
        return str;
    }
    public static void lastConnect(Context c){
        DAOG2.updateLastConnect(c);
    }

    /**
     * Clears every stored login key, including the spammer flag, and then clears the local user
     * data and primary city. The stored keys are removed even if the later cleanup throws.
     */
    public static void removeUser(Context c) {
        try{
            SharedPreferences prf =PreferenceManager.getDefaultSharedPreferences(c);
            SharedPreferences.Editor editor =prf.edit();
            editor.remove("subuserid");
            editor.remove("subusername");
            editor.remove("subuserphoto");
            editor.remove("subuseremail");
            editor.remove("subusergender");
            editor.remove("subuserverified");
            editor.remove("uprivatekey");
            editor.remove("upublickey");
            editor.remove("userspammer");
            // commit() writes synchronously, so a later getUser on this thread sees the keys
            // already removed.
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
        DBS.clearuserData(c);
        try {
            Tools.removePrimaryCity(c);
        }catch (Exception e){}

    }

    /**
     * A user flagged as spammer is logged out instead of saved. Otherwise the login keys are
     * overwritten in one synchronous commit; userspammer is not written on this path. Failures are
     * swallowed.
     */
    public static void updateUserAccount(User user, Context context) {
        try {
            if(user.isSpammer){
                Tools.logoutUser(context,true);
            }else {
                SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prf.edit();
                editor.putString("uprivatekey", user.getPrivatekey());
                editor.putString("upublickey", user.getPublickey());
                editor.putString("subuserid", user.getId());
                editor.putString("subusername", user.getName());
                editor.putString("subuserphoto", user.getPhoto());
                editor.putString("subuseremail", user.getEmail());
                editor.putBoolean("subusergender", user.isWoman());
                editor.putInt("subuserverified", user.getVerified());
                editor.commit();
            }
        }catch (Exception e){}

    }

    /**
     * Builds a comma-separated list of single-quoted public keys, for example "'a1','b2'". Users
     * with an empty key are skipped and add no stray comma. Quotes inside a key are not escaped.
     */
    public static  String upublicusersListToString(ArrayList<User> users){
        String str="";
        for(User i : users){
            if(str.isEmpty()){
                if(!i.getPublickey().isEmpty())
                    str+="'"+i.getPublickey()+"'";
            }else{
                if(!i.getPublickey().isEmpty())
                    str+=",'"+i.getPublickey()+"'";
            }
        }
        return str;
    }

    /**
     * Comma-joins getId() values. A user with an empty id contributes "0", because getId
     * substitutes it.
     */
    public static String usersListToString(ArrayList<User> users){
        String str="";
        for(User i : users){
            if(str.isEmpty()){
                str+=i.getId();
            }else{
                str+=","+i.getId();
            }
        }
        return str;
    }
    /**
     * Returns an empty list instead of throwing when the local store fails.
     */
    public static ArrayList<User> getFollowedUsers(Context context,int userid){
        try {
            DBS.getInstance(context);
            return DBS.getFollowedUsers(userid);
        }catch (Exception e){
            return new ArrayList<>();
        }
    }

    // online when last seen within the past 300 seconds
    public boolean isConnected(){
        try {
            Long tsLong = System.currentTimeMillis() / 1000;
            // lastconnect is compared to epoch seconds. At now=1000, a value of 701 counts as
            // online and 700 does not. Because lastconnect is an int, the result depends on it
            // holding epoch seconds.
            if(getLastconnect()>tsLong-300L){
                return true;
            }
        }catch (Exception e){}
        return false;
    }

    public int getItemlike() {
        return itemlike;
    }

    public void setItemlike(int itemlike) {
        this.itemlike = itemlike;
    }

    public User getUser() {
        return this.user;
    }

    public void setUser(User user) {
        this.user=user;
    }

    @Override
    public boolean equals(Object obj) {
        try{
            // Reached from list operations such as contains and remove, which therefore match
            // users by key first.
            if(!getPublickey().isEmpty()&&!((User) obj).getPublickey().isEmpty()) {
                if (getPublickey().equals(((User) obj).getPublickey())) {
                    return true;
                } else {
                    return false;
                }
            }
        }catch (Exception e){}
        if (getId().equals(((User) obj).getId())) {
            return true;
        } else {
            return false;
        }
    }

    public int getMykarma() {
        return mykarma;
    }

    public void setMykarma(int mykarma) {
        this.mykarma = mykarma;
    }

    public String getLoginwith() {
        return loginwith;
    }

    public void setLoginwith(String loginwith) {
        this.loginwith = loginwith;
    }

    public ArrayList<User> getFollowerslist() {
        return followerslist;
    }

    public void setFollowerslist(ArrayList<User> followerslist) {
        this.followerslist = followerslist;
    }

    public boolean isAllowfollowyou() {
        return allowfollowyou;
    }

    public void setAllowfollowyou(boolean allowfollowyou) {
        this.allowfollowyou = allowfollowyou;
    }

    public boolean isHasAccount() {
        return isHasAccount;
    }

    public void setHasAccount(boolean hasAccount) {
        isHasAccount = hasAccount;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGenderProfile() {
        return genderProfile;
    }

    public void setGenderProfile(String genderProfile) {
        this.genderProfile = genderProfile;
    }

    public ArrayList<NewsFeed> getNewsfeeds() {
        return newsfeeds;
    }

    public void setNewsfeeds(ArrayList<NewsFeed> newsfeeds) {
        this.newsfeeds = newsfeeds;
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = friendship;
    }

    public String getBithday() {
        return bithday;
    }

    public void setBithday(String bithday) {
        this.bithday = bithday;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    /**
     * An empty id reads as "0", so unset users never return an empty id. isLogged relies on this
     * to parse the id safely.
     */
    public String getId() {
        if(this.id.isEmpty()){
            return "0";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getTotalcomment() {
        return totalcomment;
    }

    public void setTotalcomment(int totalcomment) {
        this.totalcomment = totalcomment;
    }

    public int getTotallike() {
        return totallike;
    }

    public void setTotallike(int totallike) {
        this.totallike = totallike;
    }

    public boolean isWoman() {
        return woman;
    }

    public void setWoman(boolean woman) {
        this.woman = woman;
    }

    public int getTotalposts() {
        return totalposts;
    }

    public void setTotalposts(int totalposts) {
        this.totalposts = totalposts;
    }

    public int getTotalfollowers() {
        return totalfollowers;
    }

    public void setTotalfollowers(int totalfollowers) {
        this.totalfollowers = totalfollowers;
    }

    public int getTotalfollowing() {
        return totalfollowing;
    }

    public void setTotalfollowing(int totalfollowing) {
        this.totalfollowing = totalfollowing;
    }

    public int getTotalcomments() {
        return totalcomments;
    }

    public void setTotalcomments(int totalcomments) {
        this.totalcomments = totalcomments;
    }

    public int getTrustLevel() {
        return trustLevel;
    }

    public void setTrustLevel(int trustLevel) {
        this.trustLevel = trustLevel;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTemps() {
        return temps;
    }

    public void setTemps(String temps) {
        this.temps = temps;
    }

    public int getKarma() {
        return karma;
    }

    public void setKarma(int karma) {
        this.karma = karma;
    }

    public int getTotaldislike() {
        return totaldislike;
    }

    public void setTotaldislike(int totaldislike) {
        this.totaldislike = totaldislike;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getUseremail() {
        return useremail;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    public String getUcountry() {
        return ucountry;
    }

    public void setUcountry(String ucountry) {
        this.ucountry = ucountry;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getEduvation() {
        return eduvation;
    }

    public void setEduvation(String eduvation) {
        this.eduvation = eduvation;
    }

    public String getHobbies() {
        return hobbies;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public int getUsersender() {
        return usersender;
    }

    public void setUsersender(int usersender) {
        this.usersender = usersender;
    }

    public String getUserContent() {
        return userContent;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    public String getPhotoUserContent() {
        return photoUserContent;
    }

    public void setPhotoUserContent(String photoUserContent) {
        this.photoUserContent = photoUserContent;
    }

    public int getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(int typeContent) {
        this.typeContent = typeContent;
    }

    public String getTempsContent() {
        return tempsContent;
    }

    public void setTempsContent(String tempsContent) {
        this.tempsContent = tempsContent;
    }

    public ArrayList<User> getUserlist() {
        return userlist;
    }

    public void setUserlist(ArrayList<User> userlist) {
        this.userlist = userlist;
    }

    public int getActivenotif() {
        return activenotif;
    }

    public void setActivenotif(int activenotif) {
        this.activenotif = activenotif;
    }

    public String getPublickey() {
        return publickey;
    }

    public void setPublickey(String publickey) {
        this.publickey = publickey;
    }

    public String getPrivatekey() {
        return privatekey;
    }

    public void setPrivatekey(String privatekey) {
        this.privatekey = privatekey;
    }

    public boolean isSpammer() {
        return isSpammer;
    }

    public void setSpammer(boolean spammer) {
        isSpammer = spammer;
    }

    public boolean isRecievefriendshiprequest() {
        return recievefriendshiprequest;
    }

    public void setRecievefriendshiprequest(boolean recievefriendshiprequest) {
        this.recievefriendshiprequest = recievefriendshiprequest;
    }

    /**
     * Collapses the stored value to a sign: any value of 0 or more returns 1, and any negative
     * value returns -1. The magnitude is never returned.
     */
    public int getUserpopularity() {
        if(userpopularity>-1) {
            return 1;
        }else{
            return -1;
        }
    }

    public void setUserpopularity(int userpopularity) {
        this.userpopularity = userpopularity;
    }

    /**
     * Blocks locally first and then sends the change through DAOG2 with flag 0. unblockUser sends
     * flag 1. Any exception aborts the rest silently.
     */
    public void blockUser(Context c) {
        try {
            DBS.getInstance(c).blockUser(this);
            DAOG2.blockUser(this, 0, c);
        }catch (Exception e){}
    }
    /**
     * Records locally that this user blocked the current account; nothing is sent remotely.
     */
    public void blockMeUser(Context c){
        try{
            DBS.getInstance(c);
            DBS.blockMe(this);
        }catch (Exception e){}
    }
    public void unblockUser(Context c) {
        try {
            DBS.getInstance(c).unblockUser(this);
            DAOG2.blockUser(this, 1, c);
        }catch (Exception e){}
    }
    /**
     * When the store fails it reports not blocked.
     */
    public boolean isUserBlocked(Context c) {
        try {
            DBS.getInstance(c);
            return DBS.isUserBlocked(this);
        }catch (Exception e){
            return false;
        }
    }
    public ArrayList<Topic> getFollowedtopics() {
        return followedtopics;
    }

    public void setFollowedtopics(ArrayList<Topic> followedtopics) {
        this.followedtopics = followedtopics;
    }

    public String getPrimarycolor() {
        return primarycolor;
    }

    public void setPrimarycolor(String primarycolor) {
        this.primarycolor = primarycolor;
    }

    public String getSecondarycolor() {
        return secondarycolor;
    }

    public void setSecondarycolor(String secondarycolor) {
        this.secondarycolor = secondarycolor;
    }

    /**
     * Loads the avatar as a 96x96 circle with no disk cache. With force, an empty or "null" photo
     * falls back to the signed-in account's photo URL. Without force, low-use mode skips loading
     * entirely. Any failure, including a missing account photo, leaves the default user drawable.
     */
    public void putPhoto(Context c, ImageView image, boolean force){
        try {
            int drawable =R.drawable.user;
            String url=getPhoto();
            try
            {
                if(force)
                {
                    if(url.isEmpty()||url.equals("null")) {
                        url = FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl().toString();
                    }
                }
                // This throw reuses the outer catch, so the fallback image is set in one place.
                if(url.isEmpty()||url.equals("null")||(!force&&Tools.isModeLowUseActive(c))) {
                   throw new Exception();
                }else {
                    try {
                        Boolean iswomen = isWoman();
                        try {
                            // The gender icon is only a placeholder while loading; an error does
                            // not reset it to the default drawable.
                            drawable = iswomen ? R.drawable.ic_women : R.drawable.ic_man;
                        }catch (Exception e){}

                        try {
                                Glide.with(c)
                                        .load(url)
                                        .apply(new RequestOptions()
                                                .override(96, 96)
                                                .placeholder(drawable)
                                                .circleCrop()
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        )
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(image);

                        } catch (Exception e) {
                        }
                    }catch (Exception e){
                    }
                }
            }catch (Exception e)
            {
                image.setImageResource(R.drawable.user);
            }
        }catch (Exception e){
            try {
                image.setImageResource(R.drawable.user);
            }catch (Exception e2){}
        }
    }

    /**
     * Seconds since the epoch, as isConnected assumes.
     */
    public int getLastconnect() {
        return lastconnect;
    }

    public void setLastconnect(int lastconnect) {
        this.lastconnect = lastconnect;
    }

    public String getUserInstallSource() {
        return userInstallSource;
    }

    public void setUserInstallSource(String userInstallSource) {
        this.userInstallSource = userInstallSource;
    }

    public Long getUserInstallTime() {
        return userInstallTime;
    }

    public void setUserInstallTime(Long userInstallTime) {
        this.userInstallTime = userInstallTime;
    }
}

/*
 * Shows dua categories one per pager page, starting at the page index passed in the intent, with
 * the toolbar subtitle read from the database for the selected page. It runs an immersive mode. A
 * message on handler hides the system bars three seconds after the window gains focus, a single
 * tap toggles them, and a system UI visibility listener slides the toolbar area to match. Storage
 * write permission is asked for on behalf of a row ViewHolder. The holder is kept in a field, and
 * when the result arrives it is handed, with the first grant result, to the adapter of the
 * fragment on screen. Menu items open settings, about, a contact email and a store search.
 */
package com.selnovo.islam.dua;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.selnovo.islam.dua.Adapters.DuaDetailRecyclerViewAdapter;
import com.selnovo.islam.dua.Adapters.ViewPagerFragmentAdapter;
import com.selnovo.islam.dua.Databases.DuaOpenHelper;
import com.selnovo.islam.dua.DuaModels.DuaCategoryModel;
import com.selnovo.islam.dua.Fragments.ViewPagerFragment;

 public class DuaDetailsActivity extends AppCompatActivity implements  DuaDetailRecyclerViewAdapter.OnRequestPermissionListener,ViewPager.OnPageChangeListener  {

    private Toolbar toolbar;
    private View statusbarBackground;
    /**
     * The row that last asked for storage permission. It is set in requestPermission and passed
     * back in onRequestPermissionsResult, because the result callback carries only codes.
     */
    private DuaDetailRecyclerViewAdapter.ViewHolder viewHolder;
    public ViewPager viewPager;
    private ViewPagerFragmentAdapter pagerFragmentAdapter;
    private View decorView;
    private ViewPagerFragment viewPagerFragment;
    private OnRequestResultListener requestResultListener;
    /**
     * The request code matched in onRequestPermissionsResult. MainActivity uses the same value.
     */
    private final static int GRANT_PERMISSION_STORAGE_ACCESS = 100;
    private  MenuItem searchItem;
    /**
     * Set to mHandler in onCreate. Message 0 is the only one posted, and it means hide the bars.
     */
    private Handler handler;
    private FrameLayout toolbar_area;
     /**
      * Built in onCreate and returned by getTouchDetector. Only touch events fed to it reach the
      * single-tap listener above.
      */
     private GestureDetector touchDetector;

    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // While the bars show, the fullscreen flag is clear; the tap cancels any pending
            // delayed hide and hides the bars at once. Otherwise the tap shows them. The toolbar
            // follows through the visibility listener.
            if ((getSystemUIVisibility())) {
                handler.removeMessages(0);
                hideSystemUI();
            }
            else
                showSystemUI();

            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua_details);

        toolbar_area=findViewById(R.id.toolbar_area);
        toolbar = findViewById(R.id.tool_bar);
        //.....toolbar status bg
        statusbarBackground=findViewById(R.id.status_bg);
        // Sizes the colored strip under the status bar to the bar's height, or to 0 below KitKat.
        statusbarBackground.getLayoutParams().height=getStatusBarHeight();
        setTransparentStatusBar();
        setCustomActionBar(toolbar);

        // decorView must be set before the listener is attached and before any hide or show call,
        // since all of them read it.
        decorView=getWindow().getDecorView();
        // fullscreen
        setSystemUiVisibilityChangeListener();
        // mHandler is a field initializer, so it already exists when onCreate runs.
        handler=mHandler;
        // These layout flags let content draw under the bars, so hiding or showing the bars later
        // does not resize the layout.
        if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);



        viewPager=findViewById(R.id.viewpager);

        Intent intent=getIntent();
        // getInt gives 0 when the key is absent. MainActivity passes a zero-based page index here.
        int selected_item_id=intent.getExtras().getInt("selected_item_id");
        // Opens the database first, which sets the page count before the pager reads it.
        setToolbarTitle(selected_item_id);
        pagerFragmentAdapter=new ViewPagerFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerFragmentAdapter);
        // The change listener is added after the jump, so no onPageSelected fires for the start
        // page; that is why the title was set explicitly above.
        viewPager.setCurrentItem(selected_item_id);
        viewPager.addOnPageChangeListener(this);

        touchDetector=new GestureDetector(this,simpleOnGestureListener);
        // Holds the fragment for the start page only; onRequestPermissionsResult takes the one on screen.
        viewPagerFragment= (ViewPagerFragment) pagerFragmentAdapter.getItem(viewPager.getCurrentItem());

    }

     public GestureDetector getTouchDetector() {
         return touchDetector;
     }

     private int getStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Resources resources = getResources();
            // Looks up the platform dimension by name. An id of 0 means it was not found, and the
            // method falls through to return 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)
                return resources.getDimensionPixelSize(resourceId);
        }
     return 0;
        }

    public void setCustomActionBar(Toolbar toolbar) {
        // Installs the toolbar only when no action bar exists yet. The up button it enables is
        // handled by the home case in onOptionsItemSelected, which finishes the activity.
        if (getSupportActionBar() == null) {


            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }
    public void setToolbarTitle(int pos){
        DuaCategoryModel model=DuaOpenHelper.getInstance(this).getDuaCategory(pos);
        // The subtitle uses the model's id, not the page index; for example, id 5 with title T
        // gives "5. T".
        getSupportActionBar().setSubtitle(model.getId()+". "+model.getLugaTitle());
    }
    private void setTransparentStatusBar(){
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // KitKat uses the translucent status flag. Lollipop and later clear that flag and paint
        // the bar transparent instead.
        if( Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT&& Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The flag edits on winParams take effect only once they are written back here.
        window.setAttributes(winParams);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void animateActionBar(boolean visible){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            ViewPropertyAnimator  viewPropertyAnimator=toolbar_area.animate();
            // Visible puts the area at 0. Hidden moves it up by its own height, so a 168 px area
            // ends at -168, off the top. The move takes 250 ms.
            viewPropertyAnimator.translationY( visible ? 0 :
                    -toolbar_area.getHeight());
            viewPropertyAnimator.setDuration(250);
            viewPropertyAnimator.start();
        }
        else
            toolbar_area.setVisibility( visible ? View.VISIBLE : View.GONE);
    }
    /**
     * Any message hides the bars, then animates the toolbar to the state read back from decorView
     * after that hide.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideSystemUI();
            animateActionBar(getSystemUIVisibility());

        }
    };

    private void hideSystemUI(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            // With IMMERSIVE, an edge swipe brings the bars back and clears these flags, which
            // fires the visibility listener and slides the toolbar in.
            int flags=View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
decorView.setSystemUiVisibility(flags);
        }
        else{
            // Below KitKat, window flags are used instead of view visibility flags.
            getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
         }
     private void showSystemUI(){
         if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN ){
             int flags=View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // layout only, bars shown
             decorView.setSystemUiVisibility(flags);
         }
         else{
             // Below API 16 this undoes hideSystemUI's window flags, so the bars show again.
             getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);
             getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
         }
           }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private boolean getSystemUIVisibility(){
        // Returns true when SYSTEM_UI_FLAG_FULLSCREEN is clear. After hideSystemUI on KitKat or
        // later the flag is set, so it returns false.
        int uiOptions=decorView.getSystemUiVisibility();
        boolean systemUIvisible=false;
        if((uiOptions& View.SYSTEM_UI_FLAG_FULLSCREEN)==0)
            systemUIvisible=true;
        else
            systemUIvisible=false;
        return systemUIvisible;
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setSystemUiVisibilityChangeListener() {

            // Both branches animate the toolbar to the state read back from decorView, not to the
            // visibility argument.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {

                    boolean systemUIvisible=false;
                    if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN)==0)
                        systemUIvisible=true;
                    if( systemUIvisible){
                        animateActionBar(getSystemUIVisibility());
                    }
                    else
                        animateActionBar(getSystemUIVisibility());

                }

            });


    }
    /**
     * Removing first keeps at most one hide pending. A new call restarts the delay from delayTime
     * milliseconds.
     */
    private void delaySystemUIHide( int delayTime){
       handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0,delayTime);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // only delay  when activity has focus
        if(hasFocus  ){

            handler.removeMessages(0);
            delaySystemUIHide(3000);

        }
        else
            handler.removeMessages(0);

    }

//..................................  ON PAGE SCROLL
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the subtitle on the page the user swiped to.
        setToolbarTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on this activity's request code and a non-empty result. An empty array comes
        // back when the request is interrupted.
        if (requestCode==GRANT_PERMISSION_STORAGE_ACCESS&& grantResults.length > 0 ){
           // The pager's own fragment for the page on screen, the one whose row asked.
           viewPagerFragment= (ViewPagerFragment) pagerFragmentAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
           requestResultListener= viewPagerFragment.getDetailRecyclerViewAdapter();
            // Only one permission is asked for, so grantResults[0] is its result. viewHolder is
            // the row stored by requestPermission.
            requestResultListener.onRequestResult(grantResults[0],viewHolder);

        }

    }
    public void requestStorageWritePermission(){

        // Returns at once. The user's answer arrives later in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                GRANT_PERMISSION_STORAGE_ACCESS);
    }

    /****************************
     *******    DETAIL  ACTIVITY menu
     * *************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.detail_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for every item handled here. Only the default case asks super.
        boolean consumed=true;
        switch (item.getItemId()) {
              case android.R.id.home: {
                finish();
                break;
            }

            case   R.id.action_contactUs:{
                contactInfo();
                break;

            }
            case R.id.action_setting:{
                startActivity(new Intent(this,MyPreferenceActivity.class));
                break;
            }
            case  R.id.action_about:{
                Intent intent=new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            }
            case  R.id.action_other_apps:{
                Intent intent=new Intent(Intent.ACTION_VIEW);
                // Opens a store app search when one can handle it.
                intent.setData(Uri.parse("market://search?q=example+developer"));
                if(getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)==null)// no store app, fall back to the web
                    intent.setData(Uri.parse("http://play.google.com/store/search?q=example+developer"));
                startActivity(intent);
                break;
            }
            default:
                consumed= super.onOptionsItemSelected(item);
        }
        return consumed;
    }
    public void contactInfo(){
        Intent intent=new Intent (Intent.ACTION_SENDTO);
        // A bare mailto: limits the chooser to email apps. The recipient goes in EXTRA_EMAIL.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"developer@example.com"});
        intent.putExtra(Intent.EXTRA_SUBJECT,"To Luganda Quran developer");
        startActivity(Intent.createChooser(intent,"Weeleza Obubaka"));
    }
    @Override
    public void requestPermission(DuaDetailRecyclerViewAdapter.ViewHolder viewHolder) {
        // Saved before the request, because the result callback cannot say which row asked.
        this.viewHolder=viewHolder;
        requestStorageWritePermission();
    }
}

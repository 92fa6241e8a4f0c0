/*
 * Hosts the dua category list and, when the layout has a multi-pane ViewPager, a detail pager
 * beside it. Picking a category moves that pager, or, without a pager, starts DuaDetailsActivity
 * with the zero-based page index. Storage permission requests from detail rows work as in the
 * details activity: the row is saved, and the first grant result is sent with it to the adapter of
 * the visible page. The settings menu item is hidden when there is no pager.
 */
package com.selnovo.islam.dua;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.selnovo.islam.dua.Adapters.DuaDetailRecyclerViewAdapter;
import com.selnovo.islam.dua.Adapters.ViewPagerFragmentAdapter;
import com.selnovo.islam.dua.Fragments.DuaCategoryFragment;
import com.selnovo.islam.dua.Fragments.ViewPagerFragment;

public class MainActivity extends AppCompatActivity implements DuaCategoryFragment.OnDuaItemSelectedListener, DuaDetailRecyclerViewAdapter.OnRequestPermissionListener{
    private ViewPager viewPager;
    private ViewPagerFragmentAdapter pagerFragmentAdapter;
    /**
     * Set only when the layout contains the pager. It decides whether the settings item shows.
     */
    private boolean isdualPane = false;
    private Toolbar toolbar;
    private DuaDetailRecyclerViewAdapter.ViewHolder viewHolder;
    private final static int GRANT_PERMISSION_STORAGE_ACCESS = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.main_toolbar);


        // Installs the toolbar as action bar, with up enabled, only when none exists yet.
        if(getSupportActionBar()==null) {
            if(getSupportActionBar()==null){

                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        }
        //MULTIPANE
        viewPager = findViewById(R.id.multi_pane_viewpager);
        // The layout variant decides the mode: a found pager means two panes, null means one.
        if (viewPager != null) {
            isdualPane = true;
            pagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerFragmentAdapter);
            viewPager.setCurrentItem(0);
        }

    }

    @Override
    public void onDuaItemSelected(int position) {
        // The list reports 1-based positions, so item 1 becomes page 0.
        position-=1;//pages start from 0
        if(viewPager!=null) {
            viewPager.setCurrentItem(position);
        }
        else {

            // In single-pane mode the zero-based index travels under "selected_item_id", which
            // DuaDetailsActivity reads as its start page.
            Intent intent=new Intent(this,DuaDetailsActivity.class);
            intent.putExtra("selected_item_id",position);
            startActivity(intent);
        }

    }


/****LISTENER  FOR  REQUESTING PERMISSION  WRITING TO EXTERNAL STORAGE****/

    @Override
    public void requestPermission(DuaDetailRecyclerViewAdapter.ViewHolder viewHolder) {
        this.viewHolder=viewHolder;
        // The same request code 100 that onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GRANT_PERMISSION_STORAGE_ACCESS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==GRANT_PERMISSION_STORAGE_ACCESS&& grantResults.length > 0 ){
            // instantiateItem returns the pager's fragment for the page on screen, whose adapter
            // gets the result and the saved row.
            OnRequestResultListener requestResultListener=((ViewPagerFragment) pagerFragmentAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).getDetailRecyclerViewAdapter();
            requestResultListener.onRequestResult(grantResults[0],viewHolder);
        }
    }

/*******************************
 ************  MAIN  MENU
 *******************************************/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Without the pager the settings item is hidden.
        if(isdualPane==false) //no preference menu
            menu.findItem(R.id.action_setting).setVisible(false);
        return true;
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
                // After starting settings, the item is also passed to super, and super's answer
                // becomes the return value.
                consumed= super.onOptionsItemSelected(item);
                break;
            }
            case  R.id.action_about:{
                Intent intent=new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            }
            case  R.id.action_other_apps:{
                Intent intent=new Intent(Intent.ACTION_VIEW);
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
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"developer@example.com"});
        intent.putExtra(Intent.EXTRA_SUBJECT,"To Edduwa Ne Athkar developer");
        startActivity(Intent.createChooser(intent,"Weeleza Obubaka"));
    }

}

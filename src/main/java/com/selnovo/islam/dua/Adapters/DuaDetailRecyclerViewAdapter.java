/*
 * Lists the duas of one category, loaded from DuaOpenHelper, and lets each row be copied or
 * shared. Every bind reads three boolean preferences to show or hide the reference, translation
 * and transliteration blocks. Because the adapter listens for preference changes and redraws all
 * rows, toggling a setting updates the list at once. Sharing tries an image of the row first,
 * which needs the write-storage permission. When that permission is missing, the adapter asks a
 * host-supplied OnRequestPermissionListener to request it, and the answer comes back through
 * onRequestResult. Copying and the text fallback both use one plain-text builder that reads the
 * row's views.
 */
package com.selnovo.islam.dua.Adapters;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovo.islam.dua.BitmapFromView;
import com.selnovo.islam.dua.Databases.DuaOpenHelper;
import com.selnovo.islam.dua.DuaModels.DuaCategoryModel;
import com.selnovo.islam.dua.DuaModels.DuaDetailsModel;
import com.selnovo.islam.dua.OnRequestResultListener;
import com.selnovo.islam.dua.R;

import java.util.List;

/**
 * Dua Recycle view used to show details of a dua category
 */

public class DuaDetailRecyclerViewAdapter extends RecyclerView.Adapter<DuaDetailRecyclerViewAdapter.ViewHolder> implements OnRequestResultListener, SharedPreferences.OnSharedPreferenceChangeListener {


    private Context mContext;
    private DuaCategoryModel duaCategoryModel;
    private DuaOpenHelper duaOpenHelper;
    private Typeface typeface;
    /**
     * Loaded once in the constructor for the chosen category and never reloaded, so getItemCount
     * and binding always see the same rows.
     */
    private List<DuaDetailsModel> duaDetailList = null;
    /**
     * Set through addOnRequestPermissionListener. It must be set before a share reaches the
     * permission-request branch, because it is called without a check.
     */
    private OnRequestPermissionListener requestPermissionListener;
    SharedPreferences sharedPreferences;

    /**
     * Loads the font asset once and shares it across all rows. It fetches both the detail rows and
     * the category model for the same curSelection id, then registers for preference changes so
     * visibility toggles trigger a redraw.
     */
    private DuaDetailRecyclerViewAdapter(Context context, int curSelection) {
        mContext = context;
        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/simpo.ttf");
        duaOpenHelper = DuaOpenHelper.getInstance(mContext);
        duaDetailList = duaOpenHelper.getDuaDetails(curSelection);
        duaCategoryModel = duaOpenHelper.getDuaCategory(curSelection);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

    }

    /**
     * Builds a new adapter on every call; no instance is cached or reused.
     */
    public static DuaDetailRecyclerViewAdapter getInstance(Context context, int selected_item) {
        return new DuaDetailRecyclerViewAdapter(context, selected_item);
    }

    @Override
    public int getItemCount() {
        return duaDetailList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DuaDetailsModel duaDetail = duaDetailList.get(position);

        holder.tv_arabic.setTypeface(typeface);

        // The preferences are read again on every bind, so a recycled row always matches the
        // current settings.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // When "key_source" is true, the reference and its header are hidden. The default false
        // leaves them shown. The two keys below follow the same pattern.
        boolean hideBlock = sharedPref.getBoolean("key_source", false);
        if (hideBlock) {
            holder.tv_ref.setVisibility(View.GONE);
            holder.tv_ref_header.setVisibility(View.GONE);
        } else {
            holder.tv_ref.setVisibility(View.VISIBLE);
            holder.tv_ref_header.setVisibility(View.VISIBLE);
        }

        hideBlock = sharedPref.getBoolean("key_translation", false);
        if (hideBlock) {
            holder.tv_eng.setVisibility(View.GONE);
            holder.tv_eng_header.setVisibility(View.GONE);
        } else {
            holder.tv_eng.setVisibility(View.VISIBLE);
            holder.tv_eng_header.setVisibility(View.VISIBLE);
        }

        hideBlock = sharedPref.getBoolean("key_transtiration", false);
        if (hideBlock) {
            holder.tv_arabic_transtiration.setVisibility(View.GONE);
            holder.tv_transtiration_header.setVisibility(View.GONE);
        } else {
            holder.tv_arabic_transtiration.setVisibility(View.VISIBLE);
            holder.tv_transtiration_header.setVisibility(View.VISIBLE);
        }

        // HTML markup is parsed for the Arabic, luga, English and reference text. The
        // transliteration and dua number are set as plain text.
        holder.tv_arabic.setText(Html.fromHtml(duaDetail.getArabic_text()));
        holder.tv_arabic_transtiration.setText(duaDetail.getTranstiration());
        holder.tv_luga.setText(Html.fromHtml(duaDetail.getLuga_text()));
        holder.tv_eng.setText(Html.fromHtml(duaDetail.getEng_text()));
        holder.tv_ref.setText(Html.fromHtml(duaDetail.getReference()));
        holder.tv_dua_number.setText(duaDetail.getDuaNumber());
        // Filled on every row, but the header only becomes visible while shareDuaBitmap captures
        // the row.
        holder.tv_bitmap_header.setText(Html.fromHtml(duaCategoryModel.getLugaTitle() + " (" + duaCategoryModel.getEngTitle() + ")"));

        // Listeners are attached per bind and capture this holder, so they act on whichever row it
        // currently shows.
        holder.copy_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyDua(holder);
                Toast.makeText(mContext, "Dua Copied", Toast.LENGTH_SHORT).show();
            }
        });

        holder.share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the permission granted, the row is shared as an image. Otherwise, if the
                // rationale check is true, text is shared. In every other case the host is asked
                // to request the permission.
                if (isStorageWritePermission()) {
                    shareDuaBitmap(holder);
                } else {
                    // The dialog will not display if the user choose the never ask again;
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        shareDuaText(holder);
                    } else {
                        requestPermissionListener.requestPermission(holder);
                    }
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_listrow_item_layout, parent, false);
        return new ViewHolder(v);
    }

    public boolean isStorageWritePermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void addOnRequestPermissionListener(OnRequestPermissionListener permissionListener) {
        this.requestPermissionListener = permissionListener;
    }

    /**
     * Builds the text from what the holder's views currently display, not from duaDetailList. Text
     * in views hidden by the preferences is still included, because their text is set whatever
     * their visibility. It starts with a heading and a store link built from the package name.
     */
    public String getTextFromSelectedView(ViewHolder holder) {

        String appLink = "http://play.google.com/store/apps/details?id=" + mContext.getPackageName();
        StringBuilder story = new StringBuilder();
        story.append("DUWA NE ATHKAR: DOWNLOAD APP.").append("\n");
        story.append("DOWNLOAD LINK:").append("\n").append(appLink).append("\n\n");
        story.append("TITLE: " + duaCategoryModel.getLugaTitle().toUpperCase() + " (" + duaCategoryModel.getEngTitle() + ")").append("\n\n");
        story.append(holder.tv_arabic.getText()).append("\n\n");
        story.append("ENJATULA.\n" + holder.tv_arabic_transtiration.getText()).append("\n\n");
        story.append("LUGANDA.\n" + holder.tv_luga.getText()).append("\n\n");
        story.append("ENGLISH.\n" + holder.tv_eng.getText()).append("\n\n");
        story.append("ESANGIBWA MU:.\n" + holder.tv_ref.getText());
        return story.toString();
    }


    /**
     * ClipboardManager and ClipData from android.content are only available from API level 11
     * (Honeycomb).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void copyDua(ViewHolder viewHolder) {
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData story = ClipData.newPlainText("Dua", getTextFromSelectedView(viewHolder));

        clipboardManager.setPrimaryClip(story);
    }

    public void shareDuaText(ViewHolder viewHolder) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getTextFromSelectedView(viewHolder));
        shareIntent.setType("text/plain");
        // Shows a chooser, so the user picks which app receives the text.
        mContext.startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    public void shareDuaBitmap(ViewHolder viewHolder) {

        // Both headers become visible just for the capture, so the image carries the category
        // title and app name. Afterwards they go back to INVISIBLE, which keeps their space in the
        // layout.
        viewHolder.tv_bitmap_header.setVisibility(View.VISIBLE);
        viewHolder.tv_bitmap_header_appName.setVisibility(View.VISIBLE);
        BitmapFromView bitmapFromView = new BitmapFromView(mContext, viewHolder.itemView);
        // If BitmapFromView reports the image could not be shared, the same row is shared as text
        // instead.
        if (!bitmapFromView.shareBitmap()) {
            shareDuaText(viewHolder);
        }
        viewHolder.tv_bitmap_header.setVisibility(View.INVISIBLE);
        viewHolder.tv_bitmap_header_appName.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRequestResult(int grantResult, DuaDetailRecyclerViewAdapter.ViewHolder targetView) {
        // A denial shares the row as text, as a share without the permission does.
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            shareDuaBitmap(targetView);
        } else {
            shareDuaText(targetView);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any preference change, whatever the key, rebinds every row, which makes each bind read
        // the three visibility keys again.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host, which can ask for the permission. The holder is passed along so the
     * result can be handed back to onRequestResult for the same row.
     */
    public interface OnRequestPermissionListener {
        void requestPermission(DuaDetailRecyclerViewAdapter.ViewHolder targetView);
    }

    /**
     * Only caches the row's views; the button listeners are attached in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_arabic;
        private TextView tv_arabic_transtiration;
        private TextView tv_eng;
        private TextView tv_luga;
        private TextView tv_ref;
        private TextView tv_dua_number;
        private TextView tv_bitmap_header;
        private TextView tv_bitmap_header_appName;

        private ImageButton share_button;
        private ImageButton copy_button;
        private TextView tv_eng_header;
        private TextView tv_transtiration_header;
        private TextView tv_ref_header;

        ViewHolder(View view) {
            super(view);
            tv_bitmap_header = view.findViewById(R.id.tv_bitmap_header);
            tv_bitmap_header_appName = view.findViewById(R.id.tv_bitmap_header_appName);
            tv_arabic = view.findViewById(R.id.tv_arabic);
            tv_arabic_transtiration = view.findViewById(R.id.tv_arabic_transtiration);
            tv_luga = view.findViewById(R.id.tv_luganda);
            tv_eng = view.findViewById(R.id.tv_eng);
            tv_ref = view.findViewById(R.id.tv_ref);
            tv_dua_number = view.findViewById(R.id.tv_dua_number);
            share_button = view.findViewById(R.id.imgbtn_share);
            copy_button = view.findViewById(R.id.imgbtn_copy);
            tv_ref_header = view.findViewById(R.id.tv_ref_header);
            tv_eng_header = view.findViewById(R.id.tv_eng_header);
            tv_transtiration_header = view.findViewById(R.id.tv_transtiration_header);
        }
    }

}

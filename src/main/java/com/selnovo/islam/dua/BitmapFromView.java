/*
 * Captures a view's drawing cache as a bitmap, writes it as a JPEG into the public Pictures
 * directory, and offers that file through a share chooser. The constructor does the capture and
 * the save at once. getInstance keeps one shared instance until shareBitmap clears it. shareBitmap
 * returns false when nothing was saved; otherwise it returns true, and it opens the chooser only
 * if the file still exists. The file name is fixed once, when the class is initialized, so every
 * save in a process writes to the same path.
 */
package com.selnovo.islam.dua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapFromView {
    /**
     * Kept from getInstance until shareBitmap; getInstance calls in between return this instance
     * and ignore their arguments.
     */
    private static BitmapFromView bitmapFromView;
    private   View  rowView;
    private   File fileDirectory;
    private OutputStream outputStream;
    /**
     * Built from the clock during class initialization, so all instances in one process save to
     * and share this one name.
     */
    public static final String fileName="duwaNeAthka"+System.currentTimeMillis()+".jpeg";
    private Context context;
    private Bitmap bitmap;
    /**
     * Becomes true only after compress has run, so it stays false when the capture returned null
     * or the file could not be opened.
     */
    private Boolean bitmap_saved=false;

    /**
     * Capture and save run right here, so context must be an Activity, because createBitmap casts
     * it to one.
     */
    public BitmapFromView(Context context,View rowView) {
        this.context=context;
        this.rowView=rowView;
        bitmap = createBitmap(rowView);
        saveToFile(bitmap);
    }

    public static BitmapFromView getInstance(Context context,View rowView){
        BitmapFromView instance;

        if(bitmapFromView !=null)
            instance=bitmapFromView;
        else
            instance=new BitmapFromView(context, rowView);
        bitmapFromView=instance;
        return instance;
    }

    public File bitmapFile(){
        // The public Pictures directory on external storage, which is why callers ask for the
        // write-storage permission first.
        fileDirectory=  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return  new File( fileDirectory, fileName);
    }

    public Bitmap createBitmap( View rowView  ) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);//getting the screen metrics
        final int screen_width = metrics.widthPixels;
        final int screen_height = metrics.heightPixels;

        rowView.setDrawingCacheEnabled(true);

        rowView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        rowView.buildDrawingCache();

        // views larger than the screen are not captured
        Bitmap rowBitmap = null;
        // For example, a 1080x2400 view on a 1080x1920 screen fails the height test, so null is
        // returned, saveToFile writes nothing and shareBitmap returns false.
        if (rowView.getWidth() <= screen_width && rowView.getHeight() <= screen_height) {
            // The bitmap is taken from the cache before the next line disables the cache.
            rowBitmap = Bitmap.createBitmap(rowView.getDrawingCache());
            rowView.setDrawingCacheEnabled(false);
        }
        return rowBitmap;

    }

    private void saveToFile(Bitmap rowBitmap){
        if(rowBitmap!=null) {
            try {


                outputStream= new FileOutputStream(bitmapFile());
                // JPEG at quality 90 on the 0 to 100 scale.
                rowBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                bitmap_saved=true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


            if(outputStream!=null){
                try {

                    outputStream.flush();
                    outputStream.close();
                } catch ( IOException e) {

                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Clears the shared instance before anything else, so the next getInstance captures again even
     * after a false return. Returns true once a save has happened, even if the file is gone and no
     * chooser opens.
     */
    public Boolean shareBitmap(){
        bitmapFromView=null; // the next getInstance captures its own row and context
        if(bitmap_saved==false)  //bitmap not saved
            return false;

        File imageFile=bitmapFile();

        if(imageFile .exists()){

            Uri imageUri = Uri.fromFile(imageFile);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/jpeg");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            context.startActivity(Intent.createChooser(sharingIntent, "Share with"));

        }
        return true;
    }

}

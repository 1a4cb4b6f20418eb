/*
 * Full-screen viewer for one photo of an album, with horizontal swipes stepping through the album.
 * onCreate takes parallel lists of image URLs and names from the intent and works out the shown
 * image's previous and next neighbours. Each image is decoded from a copy under external storage
 * if one exists. Otherwise DownloadImageTask fetches it, and its onPostExecute hands the bitmap to
 * saveImageToExternalStorage so the next visit finds the file. Both swipe handlers read and
 * rewrite the shared fields nxtsrc, prevsrc, nxtname and prevname.
 */
package hashtag.helloparentarafa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class DetailsActivity extends Activity {
    String title;
    TouchImageView imageView;String srcurl;
    TextView titleTextView;Context context;
    /**
     * picsrcarray and picsnamearray are parallel, so index i of each describes the same picture;
     * onCreate replaces both with the intent's lists.
     */
    ArrayList<String> picsrcarray=new ArrayList<String>();
    ArrayList<String> picsnamearray=new ArrayList<String>();
    /**
     * Neighbours of the shown picture, kept up to date by onCreate and the swipe handlers.
     */
    String nxtsrc,prevsrc,nxtname,prevname;String folderid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.details_activity);
        context = this;
        imageView = (TouchImageView) findViewById(R.id.image);
        title = getIntent().getStringExtra("title");
        getIntent().getStringExtra("picid");
        folderid=getIntent().getStringExtra("albumid");
        picsnamearray = getIntent().getStringArrayListExtra("picidarray");
        srcurl = getIntent().getStringExtra("src");
        picsrcarray=getIntent().getStringArrayListExtra("picsrcarray");
        // Neighbours are clamped at the ends. In a list of 3 where the match is index 2, next
        // stays index 2 and previous is index 1; at index 0, previous stays index 0. If srcurl is
        // not in the list, all four fields stay null.
        for(int i=0;i<picsrcarray.size();i++){
            if(srcurl.equals(picsrcarray.get(i))) {
                if(i==picsrcarray.size()-1) {
                    nxtsrc = picsrcarray.get(i);nxtname=picsnamearray.get(i);
                }
                else {nxtsrc=picsrcarray.get(i + 1);nxtname=picsnamearray.get(i + 1);}
                if(i==0){prevsrc=picsrcarray.get(i);prevname=picsnamearray.get(i);}
                else
                {prevsrc=picsrcarray.get(i-1);prevname=picsnamearray.get(i-1);}
            }
        }
        titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(title);
        String dir= Environment.getExternalStorageDirectory().getAbsolutePath() +
                APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD;
        String pathtoStore=dir+"/new1.jpg";
        // The cache name is the URL text from its last '/' onward, slash included, so ".../p1.jpg"
        // gives dir + "//p1.jpg". java.io.File collapses the doubled separator, which makes this
        // the same file the download saves as dir/p1.jpg. The URL must contain a '/', since
        // substring(-1) throws.
        String pathimage=dir+"/"+srcurl.substring(srcurl.lastIndexOf("/"),srcurl.length());
        File file=new File(pathimage);

        // A cached file is decoded directly; otherwise the download both shows the image and
        // writes the cache copy.
        if(file.exists()){
            Bitmap bitmap=BitmapFactory.decodeFile(pathimage);
            TouchImageView myImageView = (TouchImageView) findViewById(R.id.image);
            myImageView.setImageBitmap(bitmap);
        }else {
            new DownloadImageTask(
                    (TouchImageView)findViewById(R.id.image))
                    .execute(srcurl);
        }

        imageView.setOnTouchListener(new OnSwipeTouchListener(DetailsActivity.this) {
            // A right swipe shows prevsrc. Its title is set at once, while a download fills in the
            // picture later.
            public void onSwipeRight() {
                String dir= Environment.getExternalStorageDirectory().getAbsolutePath() +
                        APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD;
                String pathimage=dir+"/"+prevsrc.substring(prevsrc.lastIndexOf("/"),prevsrc.length());
                File file=new File(pathimage);
                if(file.exists()){
                    Bitmap bitmap=BitmapFactory.decodeFile(pathimage);
                    TouchImageView myImageView = (TouchImageView) findViewById(R.id.image);
                    myImageView.setImageBitmap(bitmap);
                    titleTextView.setText(prevname);
                }else {
                    new DownloadImageTask((TouchImageView) findViewById(R.id.image))
                            .execute(prevsrc);
                    titleTextView.setText(prevname);
                }
                // locate the image now shown and recompute its neighbours
                int ind=0;
                for(int i=0;i<picsrcarray.size();i++){
                    // This compares references, which match because prevsrc holds an element taken
                    // from picsrcarray itself; with duplicate URLs, the last match wins.
                    if(prevsrc==picsrcarray.get(i)){
                        ind=i;
                    }
                }
                // Example with 4 pictures: ind 0 gives previous 0 and next 1; ind 3 gives previous
                // 2 and next 3; ind 1 gives previous 0 and next 2. A single-picture album points
                // both neighbours at index 0.
                if(ind==0){prevsrc=picsrcarray.get(ind);prevname=picsnamearray.get(ind);
                    if(picsrcarray.size()>1){
                        nxtsrc=picsrcarray.get(ind+1);
                        nxtname=picsnamearray.get(ind+1);
                    }
                    else {
                        nxtsrc=picsrcarray.get(ind);
                        nxtname=picsnamearray.get(ind);
                    }}else if(ind==picsrcarray.size()-1){prevsrc=picsrcarray.get(ind - 1);
                    prevname=picsnamearray.get(ind - 1);nxtsrc=picsrcarray.get(ind);nxtname=picsnamearray.get(ind);
                }else{prevsrc=picsrcarray.get(ind - 1);
                    prevname=picsnamearray.get(ind - 1);nxtsrc=picsrcarray.get(ind + 1);
                    nxtname=picsnamearray.get(ind + 1);
                }

            }
            // A left swipe shows nxtsrc, then recomputes the neighbours around it by the same
            // clamped rule as a right swipe.
            public void onSwipeLeft() {
                String dir= Environment.getExternalStorageDirectory().getAbsolutePath() +
                        APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD;
                String pathimage=dir+"/"+nxtsrc.substring(nxtsrc.lastIndexOf("/"),nxtsrc.length());
                File file=new File(pathimage);
                if(file.exists()){
                    Bitmap bitmap=BitmapFactory.decodeFile(pathimage);
                    TouchImageView myImageView = (TouchImageView) findViewById(R.id.image);
                    myImageView.setImageBitmap(bitmap);
                    titleTextView.setText(nxtname);
                }else {
                    new DownloadImageTask((TouchImageView) findViewById(R.id.image))
                            .execute(nxtsrc);
                    titleTextView.setText(nxtname);
                }
                new DownloadImageTask(
                        (TouchImageView)findViewById(R.id.image))
                        .execute(nxtsrc);
                // locate the image now shown and recompute its neighbours
                int ind=0;
                for(int i=0;i<picsrcarray.size();i++){
                    if(nxtsrc==picsrcarray.get(i)){
                        ind=i;
                    }
                 }
                if(ind==0){
                    prevsrc=picsrcarray.get(ind);
                    if(picsrcarray.size()>1){
                        nxtsrc=picsrcarray.get(ind+1);
                        nxtname=picsnamearray.get(ind+1);
                    }
                    else {
                        nxtsrc=picsrcarray.get(ind);
                        nxtname=picsnamearray.get(ind);
                    }}else if(ind==picsrcarray.size()-1){prevsrc=picsrcarray.get(ind - 1);
                            prevname=picsnamearray.get(ind - 1);nxtsrc=picsrcarray.get(ind);nxtname=picsnamearray.get(ind);
                }
                else{prevsrc=picsrcarray.get(ind - 1);
                    prevname=picsnamearray.get(ind - 1);nxtsrc=picsrcarray.get(ind + 1);
                    nxtname=picsnamearray.get(ind + 1);
                }

            }
            // Vertical swipes do nothing.
            public void onSwipeTop() {
            }
            public void onSwipeBottom() {
            }

        });
    }

    /**
     * Joined with APP_THUMBNAIL_PATH_SD_CARD, this gives the cache directory "<external
     * storage>/HelloGallery/Photos".
     */
    public static final String APP_PATH_SD_CARD = "/HelloGallery/";

    public static final String APP_THUMBNAIL_PATH_SD_CARD = "Photos";
    /**
     * doInBackground fetches and decodes the URL off the UI thread. onPostExecute runs on the UI
     * thread, saves the bitmap and puts it on the view given to the constructor.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Wrapper> {
        ImageView bmImage;
        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }
        protected Wrapper doInBackground(String... urls) {
            String urldisplay = urls[0];
            //for image name from url
            // The file name is the text after the last '/', trimmed. A URL ending in "/x/p1.jpg"
            // gives "p1.jpg".
            String txtname=urldisplay.substring( urldisplay.lastIndexOf('/')+1 ).trim();
            Bitmap bitmap = null;
            // try-with-resources closes the stream after decoding. On any failure, bitmap stays
            // null and still reaches onPostExecute.
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            Wrapper w=new Wrapper();
            w.bitmap=bitmap;w.txtname=txtname;
            return w;
        }
        protected void onPostExecute(Wrapper result) {
            //saving to device
            saveImageToExternalStorage(  result.bitmap ,result.txtname );
            bmImage.setImageBitmap(result.bitmap);
        }
    }
    /**
     * Bundles the bitmap with its file name, because an AsyncTask passes a single result object to
     * onPostExecute.
     */
    public class Wrapper {
        public Bitmap bitmap;
        public String txtname;
    }
    /**
     * Returns true once the file is written and added to MediaStore. Returns false on any
     * exception, and for a null image, which leaves no file behind.
     */
    public boolean saveImageToExternalStorage(Bitmap image, String text) {
        if (image == null) return false;
        String dir= Environment.getExternalStorageDirectory().getAbsolutePath() +
                APP_PATH_SD_CARD + APP_THUMBNAIL_PATH_SD_CARD;
        context = this;
        try {
            File dir1 = new File(dir);
            if (!dir1.exists()) {
                // Creates any missing parent directories. If this fails, opening the stream below
                // throws, and the method returns false.
                dir1.mkdirs();
            }

            File file = new File(dir, text);
            // createNewFile does nothing when the file exists; FileOutputStream then truncates it,
            // so a repeat download overwrites the old copy.
            file.createNewFile();

            try (OutputStream fOut = new FileOutputStream(file)) {
                // The bytes are PNG, whatever extension the name carries; PNG is lossless, so the
                // quality value 100 has no effect.
                image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            }
            // The scan declares the MIME type image/jpeg, even though the data written above is
            // PNG.
            MediaScannerConnection.scanFile(this, new String[] { file.getPath() }, new String[] { "image/jpeg" }, null);

            // Also inserts the image into MediaStore, with the file name as both its title and its
            // description.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), file.getName());
            return true;

        } catch (Exception e) {
            Log.e("saveToExternalStorage()", e.getMessage());
            return false;
        }
    }
}

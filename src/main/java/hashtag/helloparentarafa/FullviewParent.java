/*
 * Shows one image full screen. It loads the image from the public Downloads folder when a file
 * with the same name exists there, and from the network otherwise.
 */
package hashtag.helloparentarafa;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class FullviewParent extends AppCompatActivity {
    ImageView fullimg;
    String urlimage;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullview_parent);
        context=FullviewParent.this;
        fullimg=(ImageView)findViewById(R.id.fullimg);
        urlimage= getIntent().getStringExtra("urlimg");
        // The name keeps its leading slash, so ".../photos/a.jpg" gives "/a.jpg". The urlimg extra
        // must be present and contain a slash, or this line throws.
        String titlename=urlimage.substring(urlimage.lastIndexOf("/"),urlimage.length());

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/"+titlename);
        if(!file.exists()) {

            Picasso.with(context).load(urlimage)
                    .into(fullimg);
        }else {
            Picasso.with(context).load(file)
                    .into(fullimg);
        }
    }
}
